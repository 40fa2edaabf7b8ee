/*
 * Paged list screen for articles, plus showArticles taking a whole article list.
 */
package com.lorlenex.seedmall.view;

import com.lorlenex.seedmall.entity.ArticleEntity;

import java.util.List;

public interface ArticleView extends PagedListView<ArticleEntity> {
    void showArticles(List<ArticleEntity> articles);
}
