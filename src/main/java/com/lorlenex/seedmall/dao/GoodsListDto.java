package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.GoodsListEntity;

/**
 * 商品列表
 */

public class GoodsListDto extends TBaseDTO<GoodsListEntity> {
}
