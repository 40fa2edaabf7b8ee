/*
 * Shared paging logic for list presenters, whose view must implement PagedListView or the
 * constructor cast fails. showListPage applies each reply by replacing or appending rows, then
 * moves page to the next page number the server reports.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.PagedListView;

public abstract class BaseListPresenter<T> extends BasePresenter {
    PagedListView<T> view;

    protected int page = 1;

    public BaseListPresenter(BaseView view) {
        super(view);
        this.view = (PagedListView<T>) view;
    }

    protected void showListPage(CommonListEntity<T> data) {
        if (data.getData_list() != null) {
            // page holds the next page to fetch, so it is 1 only after a reset, and a reply then
            // replaces the list instead of extending it.
            if (page > 1) {
                view.appendList(data.getData_list());
            } else {
                view.showList(data.getData_list());
            }
        }
        // For example, page_count 3 with current_page 1 sets page to 2 and enables load-more; at
        // current_page 3 load-more is disabled and page is left unchanged.
        if (data.getPage_count() > data.getCurrent_page()) {
            page = data.getCurrent_page() + 1;
            view.enableLoadMore();
        } else {
            view.disableLoadMore();
        }
    }

}
