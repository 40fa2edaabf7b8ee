/*
 * Serializable holder of an order's id, creation time, items, discount and total price. The
 * discount is an int, while the total is a string.
 */
package com.lorlenex.seedmall.entity;

import java.io.Serializable;
import java.util.List;

public class PrePayOrderEnity implements Serializable{
    private String created_at;
    private String order_id;

    private List<OrderGoodsItemEntity> items;
    private int total_discount;
    private String total_price;
    private String status;

}
