/*
 * Event whose inherited data field carries a list of OrderEntity records.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.OrderEntity;

import java.util.List;

public class OrderListEvent extends TDataEvent<List<OrderEntity>> {
}
