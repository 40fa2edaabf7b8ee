package com.lorlenex.seedmall.entity;

import java.io.Serializable;

/**
 * One goods line of an order, field names as the response keys; Serializable so it can be handed
 * to the appraise screen.
 */
public class OrderGoodsItemEntity implements Serializable {
    private String order_id;
    private String order_item_id;
    private String product_id;
    private String product_name;
    private String product_image;
    /**
     * The price stays text as received, so convert it before any arithmetic.
     */
    private String sale_price;
    /**
     * This is 0 when the reply omits it.
     */
    private int buy_count;

    /**
     * No setters exist, so these values cannot be changed after parsing.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_item_id() {
        return order_item_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getSale_price() {
        return sale_price;
    }

    public int getBuy_count() {
        return buy_count;
    }
}
