/*
 * Holds the details of one order: ids, creation time, a delivery address, express company and
 * number, a list of line items, several int status codes, a string status, a total discount and a
 * total price. It is Serializable, so serializing an order also serializes its delivery object and
 * items list, and their classes must be serializable for that to succeed. The class only stores
 * values; it does not sum items or check that the statuses agree.
 */
package com.lorlenex.seedmall.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity implements Serializable {

    private String created_at;
    private AddressEntity delivery;
    private int delivery_status;
    private String express_company;
    private String express_no;
    /**
     * Null until setItems is called. The setter stores the given list reference, so later changes
     * to that list show through getItems.
     */
    private List<OrderGoodsItemEntity> items;
    private String order_id;
    private int order_status;
    private int pay_status;
    private int rater_status;
    /**
     * A string status is kept next to the int order, pay, delivery and rater status codes, and no
     * method keeps them consistent.
     */
    private String status;
    /**
     * total_discount is an int while total_price is a String, so combining them needs parsing;
     * nothing here computes one from the other or from the items.
     */
    private int total_discount;
    private String total_price;

    public String getCreated_at() {
        return created_at;
    }

    public AddressEntity getDelivery() {
        return delivery;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getExpress_no() {
        return express_no;
    }

    public List<OrderGoodsItemEntity> getItems() {
        return items;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getRater_status() {
        return rater_status;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_discount() {
        return total_discount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDelivery(AddressEntity delivery) {
        this.delivery = delivery;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public void setItems(List<OrderGoodsItemEntity> items) {
        this.items = items;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setRater_status(int rater_status) {
        this.rater_status = rater_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_discount(int total_discount) {
        this.total_discount = total_discount;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
