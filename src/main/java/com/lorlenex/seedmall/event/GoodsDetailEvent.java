/*
 * Event whose inherited data field carries one GoodsDetailEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.GoodsDetailEntity;

public class GoodsDetailEvent extends TDataEvent<GoodsDetailEntity> {
}
