/*
 * Holds one int, avalible, with a getter and setter; it is 0 until set.
 */
package com.lorlenex.seedmall.entity;

public class IntegralInfoEntity {

    int avalible;

    public int getAvalible() {
        return avalible;
    }

    public void setAvalible(int avalible) {
        this.avalible = avalible;
    }
}
