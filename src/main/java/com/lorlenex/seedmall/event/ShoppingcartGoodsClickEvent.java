/*
 * Event that pairs a cart goods entry with an action code, ACTION_CLICK (100) or ACTION_LONG_CLICK
 * (101). The constructor stores both without checking the action.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;

/**
 * 购物车商品点击或长按的事件
 */
public class ShoppingcartGoodsClickEvent {
    public static final int ACTION_CLICK = 100;
    public static final int ACTION_LONG_CLICK = 101;

    public ShoppingCartGoodsEntity goods;
    public int action;

    public ShoppingcartGoodsClickEvent(ShoppingCartGoodsEntity goods, int action) {
        this.goods = goods;
        this.action = action;
    }
}
