/*
 * Response DTO typed to a CommonListEntity of IntegralRecordEntity items.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;

public class IntegralRecordsDto extends TBaseDTO<CommonListEntity<IntegralRecordEntity>>{
}
