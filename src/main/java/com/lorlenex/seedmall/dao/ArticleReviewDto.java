/*
 * Response DTO binding the generic base to an ArticleReviewEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.ArticleReviewEntity;

public class ArticleReviewDto extends TBaseDTO<ArticleReviewEntity> {
}
