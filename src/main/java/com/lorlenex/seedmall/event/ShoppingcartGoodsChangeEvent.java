package com.lorlenex.seedmall.event;

/**
 * 购物车商品被删除或者更新了
 */
public class ShoppingcartGoodsChangeEvent {
}
