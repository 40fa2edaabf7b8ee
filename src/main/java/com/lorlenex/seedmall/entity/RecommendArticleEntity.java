package com.lorlenex.seedmall.entity;

import java.util.List;

/**
 * Body of the recommended articles reply.
 */
public class RecommendArticleEntity {
    /**
     * This is null, not empty, when the reply has no articles key.
     */
    List<ArticleEntity> articles;

    public List<ArticleEntity> getArticles() {
        return articles;
    }
}
