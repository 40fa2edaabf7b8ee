/*
 * Response DTO typed to a CommonListEntity of ArticleEntity items.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.entity.CommonListEntity;

public class CenterListDto extends TBaseDTO<CommonListEntity<ArticleEntity>> {
}
