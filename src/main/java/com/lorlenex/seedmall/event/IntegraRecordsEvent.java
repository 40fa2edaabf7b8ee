/*
 * Event whose data is a CommonListEntity holding IntegralRecordEntity items as its elements.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;

public class IntegraRecordsEvent extends TDataEvent<CommonListEntity<IntegralRecordEntity>> {
}
