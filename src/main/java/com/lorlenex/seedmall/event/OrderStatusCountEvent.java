/*
 * Event whose inherited data field carries the three pending order counts.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.OrderStatuCountEntity;

public class OrderStatusCountEvent extends TDataEvent<OrderStatuCountEntity>{
}
