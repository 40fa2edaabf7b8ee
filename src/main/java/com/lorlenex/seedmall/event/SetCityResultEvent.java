/*
 * Event carrying the chosen province, city and area as strings. The constructor takes them in that
 * order.
 */
package com.lorlenex.seedmall.event;

public class SetCityResultEvent {
    public String prov;
    public String city;
    public String area;
    public SetCityResultEvent(String prov, String city, String area) {
        this.prov = prov;
        this.city = city;
        this.area = area;
    }
}
