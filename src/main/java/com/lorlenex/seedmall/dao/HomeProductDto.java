package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.HomeProductEntity;

/**
 * 首页类别商品
 */

public class HomeProductDto extends TBaseDTO<CommonListEntity<HomeProductEntity>> {
}
