/*
 * Holds a list of GoodsEntity products. The field is package-private and stays null until
 * setProducts stores a list reference.
 */
package com.lorlenex.seedmall.entity;

import java.util.List;

public class GoodsListEntity {

    List<GoodsEntity> products;

    public List<GoodsEntity> getProducts() {
        return products;
    }

    public void setProducts(List<GoodsEntity> products) {
        this.products = products;
    }
}
