/*
 * Event whose data is a CommonListEntity holding HomeProductEntity items as its elements.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.HomeProductEntity;

public class HomeGoodsListEvent extends TDataEvent<CommonListEntity<HomeProductEntity>> {
}
