/*
 * Event whose inherited data field carries a list of GoodsEntity records.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.GoodsEntity;

import java.util.List;

public class GoodsListEvent extends TDataEvent<List<GoodsEntity>> {
}
