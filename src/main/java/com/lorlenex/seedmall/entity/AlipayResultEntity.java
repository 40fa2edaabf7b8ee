/*
 * Pairs an order id with an int pay_status. The status stays 0 until set, and the class gives no
 * meaning to its values.
 */
package com.lorlenex.seedmall.entity;

public class AlipayResultEntity {

    private String order_id;
    private int pay_status;

    public String getOrder_id() {
        return order_id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
