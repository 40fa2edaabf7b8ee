package com.lorlenex.seedmall.entity;

import java.io.Serializable;

/**
 * Delivery address, field names as the response keys. isDefault is set locally from the account's
 * address_id and is not read from or sent as JSON.
 */
public class AddressEntity implements Serializable {
    private String id;
    private String username;
    private String phone;
    private String prov;
    private String city;
    private String area;
    private String address;
    /**
     * Being transient keeps it out of Java serialization too, so a copy handed between screens
     * arrives with false.
     */
    private transient boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 收货人和电话
     */
    public String getTilte() {
        // Three spaces separate name and phone, and a null field shows as the text null.
        return username + "   " + phone;
    }

    /**
     * 省市区和街道
     */
    public String getDetailAddress() {
        // The parts are joined with no separator, and a null part shows as the text null.
        return prov + city + area + address;
    }

    /**
     * Takes the address fields of the edited copy; the local default flag stays as it is.
     */
    public void copy(AddressEntity other) {
        // The id is copied too, so this object takes on the other record's identity. other must
        // not be null.
        id = other.id;
        username = other.username;
        phone = other.phone;
        prov = other.prov;
        city = other.city;
        area = other.area;
        address = other.address;
    }
}
