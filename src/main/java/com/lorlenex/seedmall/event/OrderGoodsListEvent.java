/*
 * Event whose inherited data field carries a list of OrderGoodsItemEntity records.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;

import java.util.List;

public class OrderGoodsListEvent extends TDataEvent<List<OrderGoodsItemEntity>> {
}
