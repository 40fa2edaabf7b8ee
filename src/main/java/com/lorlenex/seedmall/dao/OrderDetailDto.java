package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.OrderDetailEntity;

/**
 * 订单detail
 */
public class OrderDetailDto extends TBaseDTO<OrderDetailEntity> {
}
