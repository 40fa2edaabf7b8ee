package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.CreateOrderEntity;

/**
 * 创建订单
 */
public class CreateOrderDto extends TBaseDTO<CreateOrderEntity> {

}
