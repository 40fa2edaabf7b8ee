/*
 * Mutable holder for one order: its id, creation time, express number, goods items, int status
 * codes for delivery, order, payment and rating, a separate text status, and discount and total as
 * strings. Each field is reached only through a plain getter and setter, with no checks or
 * conversions. Java serialization can write an instance only if the items list and every element
 * in it are serializable too.
 */
package com.lorlenex.seedmall.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {
    private String created_at;
    private int delivery_status;
    private String express_no;
    /**
     * getItems returns this same list and setItems stores the caller's list, so a change made on
     * either side shows up in the order. The field is null until set.
     */
    private List<OrderGoodsItemEntity> items;
    private String order_id;
    /**
     * The int status codes start at 0, so a code that was never set looks the same as a code of 0.
     */
    private int order_status;
    private int pay_status;
    private int rate_status;
    private String status;
    /**
     * Amounts are kept as strings, so a sum or comparison needs the caller to parse them first.
     */
    private String total_discount;
    private String total_price;

    public String getCreated_at() {
        return created_at;
    }

    public int getDelivery_status() {
        return delivery_status;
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

    public int getRate_status() {
        return rate_status;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_discount() {
        return total_discount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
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

    public void setRate_status(int rate_status) {
        this.rate_status = rate_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
