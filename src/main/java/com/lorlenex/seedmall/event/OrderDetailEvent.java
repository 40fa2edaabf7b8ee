/*
 * Event whose inherited data field carries one OrderDetailEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.OrderDetailEntity;

public class OrderDetailEvent extends TDataEvent<OrderDetailEntity> {
}
