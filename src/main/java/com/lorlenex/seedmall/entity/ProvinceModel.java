package com.lorlenex.seedmall.entity;

import java.util.List;

/**
 * Province read from the address data file, with its cities.
 */
public class ProvinceModel {
    private String name;
    /**
     * AddressXmlHandler sets an empty list before adding cities, so a parsed province never holds
     * null here.
     */
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
