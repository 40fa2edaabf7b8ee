package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.GoodsFollowStateEntity;

/**
 * 商品关注 状态
 */

public class GoodsFollowStateDto extends TBaseDTO<GoodsFollowStateEntity> {
}
