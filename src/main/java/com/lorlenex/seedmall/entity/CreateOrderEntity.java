package com.lorlenex.seedmall.entity;

/**
 * Body of an order create reply: the new order's id.
 */
public class CreateOrderEntity {
    /**
     * This is null when the reply has no order_id key.
     */
    String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
