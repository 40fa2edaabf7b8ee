/*
 * Drives an article screen from two parallel requests, a recommended set and a paged list, whose
 * replies come back as bus events. refresh and loadFirstPage both reset page to 1 and fire both
 * requests. loadCurrentPage fires only the list request, for the page that showListPage last
 * advanced to. Each handler acts only on the reply whose id matches the latest one stored.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.CenterController;
import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.event.CenterListEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.RecommendArticlesEvent;
import com.lorlenex.seedmall.view.ArticleView;
import com.lorlenex.seedmall.view.BaseView;

public class ArticleListPresenter extends BaseListPresenter<ArticleEntity> {
    public ArticleView articleView;
    /**
     * These are the ids the controller returned for the latest requests; a reply carrying any
     * other id is stale and is ignored.
     */
    int recommendRequestId;
    int listRequestId;

    public ArticleListPresenter(BaseView view) {
        super(view);
        articleView = (ArticleView) view;
    }

    public void refresh() {
        page = 1;
        recommendRequestId = CenterController.getRecommendArticles();
        listRequestId = CenterController.getArticleList(page);
    }

    public void loadFirstPage() {
        page = 1;
        recommendRequestId = CenterController.getRecommendArticles();
        listRequestId = CenterController.getArticleList(page);
    }

    public void loadCurrentPage() {
        listRequestId = CenterController.getArticleList(page);
    }

    /**
     * Spinners stop on any matching reply, success or not; only a successful non-null page reaches
     * showListPage, which appends or replaces according to page.
     */
    public void onEventMainThread(CenterListEvent event) {
        if (listRequestId == event.id) {
            articleView.stopRefresh();
            articleView.stopLoadMore();
            if (event.state == DataEvent.SUCC && event.data != null) {
                showListPage(event.data);
            }
        }
    }

    public void onEventMainThread(RecommendArticlesEvent event) {
        // Only the reply to the latest recommend request (made on refresh and first page) is shown.
        if (recommendRequestId == event.id) {
            if (event.state == DataEvent.SUCC) {
                articleView.showArticles(event.data.getArticles());
            }
        }
    }
}
