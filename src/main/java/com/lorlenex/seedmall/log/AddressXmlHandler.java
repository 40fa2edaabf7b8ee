/*
 * Builds the province, city and district tree with SAX in document order. Each start tag either
 * opens a new province or city, which becomes the current one, or adds a district to the current
 * city. Nesting therefore comes only from element order, and no end tags are handled.
 */
package com.lorlenex.seedmall.log;

import com.lorlenex.seedmall.entity.CityModel;
import com.lorlenex.seedmall.entity.DistrictModel;
import com.lorlenex.seedmall.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: &lt;province name&gt; holding &lt;city name&gt; holding
 * &lt;district name zipcode/&gt;.
 */
public class AddressXmlHandler extends DefaultHandler {
    private List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("province".equals(qName)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityModel>());
            provinces.add(province);
        } else if ("city".equals(qName)) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            city.setDistrictList(new ArrayList<DistrictModel>());
            // A city before any province, or a district before any city, finds the current
            // province or city null and throws.
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
