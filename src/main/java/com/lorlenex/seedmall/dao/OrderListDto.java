package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.OrderEntity;

import java.util.List;

/**
 * 订单列表
 */

public class OrderListDto extends TBaseDTO<List<OrderEntity>> {
}
