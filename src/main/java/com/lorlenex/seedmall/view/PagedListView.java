package com.lorlenex.seedmall.view;

import java.util.List;

/**
 * A paged list. The presenters call stopRefresh and stopLoadMore when a reply arrives,
 * enableLoadMore when more pages remain and disableLoadMore on the last page.
 */
public interface PagedListView<T> extends BaseView {
    void showList(List<T> list);

    /**
     * Adds a later page below the rows already shown; the tests see 10 rows become 11.
     */
    void appendList(List<T> list);

    void stopRefresh();

    void enableLoadMore();

    void disableLoadMore();

    void stopLoadMore();
}
