/*
 * Event whose data is a CommonListEntity holding ArticleEntity items as elements.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.entity.CommonListEntity;

public class CenterListEvent extends TDataEvent<CommonListEntity<ArticleEntity>> {
}
