/*
 * Event whose inherited data field carries one RecommendArticleEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.RecommendArticleEntity;

public class RecommendArticlesEvent extends TDataEvent<RecommendArticleEntity>{
}
