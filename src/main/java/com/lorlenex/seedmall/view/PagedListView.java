package com.lorlenex.seedmall.view;

import java.util.List;

/**
 * A paged list. The presenters call beginRefresh and endLoadMore when a reply arrives, endRefresh
 * when more pages remain and beginLoadMore on the last page.
 */
public interface PagedListView<T> extends BaseView {
    void showList(List<T> list);

    void appendList(List<T> list);

    void beginRefresh();

    void endRefresh();

    void beginLoadMore();

    void endLoadMore();
}
