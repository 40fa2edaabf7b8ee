/*
 * Carries a single pay_string value with its getter and setter; the class neither builds nor
 * parses that string.
 */
package com.lorlenex.seedmall.entity;

public class AlipayInfoEntity {

    private String pay_string;

    public String getPay_string() {
        return pay_string;
    }

    public void setPay_string(String pay_string) {
        this.pay_string = pay_string;
    }
}
