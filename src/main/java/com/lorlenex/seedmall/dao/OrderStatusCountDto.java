package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.OrderStatuCountEntity;

/**
 * 订单数量
 */
public class OrderStatusCountDto extends TBaseDTO<OrderStatuCountEntity> {
}
