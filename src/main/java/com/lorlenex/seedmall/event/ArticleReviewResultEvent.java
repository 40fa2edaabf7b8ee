/*
 * Event whose inherited data field carries one ArticleReviewEntity as its result.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.ArticleReviewEntity;

public class ArticleReviewResultEvent extends TDataEvent<ArticleReviewEntity> {

}
