/*
 * Paged list of integral records, plus showIntegralInfo taking one IntegralInfoEntity.
 */
package com.lorlenex.seedmall.view;

import com.lorlenex.seedmall.entity.IntegralInfoEntity;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;

public interface IntegralView extends PagedListView<IntegralRecordEntity> {
    void showIntegralInfo(IntegralInfoEntity info);
}
