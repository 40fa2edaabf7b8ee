package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.GoodsDetailEntity;

/**
 * 商品详细
 */
public class GoodsDetailDto extends TBaseDTO<GoodsDetailEntity> {
}
