/*
 * Response DTO typed to a single RecommendArticleEntity, not a list.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.RecommendArticleEntity;

public class RecommendArticlesDto extends TBaseDTO<RecommendArticleEntity> {
}
