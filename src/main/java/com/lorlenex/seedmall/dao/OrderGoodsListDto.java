package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.OrderGoodsListEntity;

/**
 * 订单 商品信息 列表
 */
public class OrderGoodsListDto extends TBaseDTO<OrderGoodsListEntity> {

}
