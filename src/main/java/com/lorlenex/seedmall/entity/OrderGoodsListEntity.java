/*
 * Wraps a list of order goods items named products. The getter returns the stored list itself,
 * which is null until set.
 */
package com.lorlenex.seedmall.entity;

import java.util.List;

public class OrderGoodsListEntity {
    List<OrderGoodsItemEntity> products;

    public List<OrderGoodsItemEntity> getProducts() {
        return products;
    }

    public void setProducts(List<OrderGoodsItemEntity> products) {
        this.products = products;
    }
}
