/*
 * Lists goods from orders in the inherited PagedListView, choosing the controller request by
 * orderType. Unlike showListPage, paging here is counted on the client: each successful non-empty
 * reply adds one to page, and load-more is enabled after every matching reply. A successful review
 * result reloads from page 1.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderGoodsListEvent;
import com.lorlenex.seedmall.event.ReviewResultEvent;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.view.BaseView;

import java.util.List;

public class OrderGoodsPresenter extends BaseListPresenter<OrderGoodsItemEntity> {
    int requestId;
    int orderType;

    public OrderGoodsPresenter(BaseView view, int orderType) {
        super(view);
        this.orderType = orderType;
    }

    private void showOrderGoods(List<OrderGoodsItemEntity> goods) {
        // A null list clears the view only on page 1; on later pages it changes nothing.
        if (goods == null) {
            if (page == 1) {
                view.showList(null);
            }
        } else if (page > 1) {
            view.appendList(goods);
        } else {
            view.showList(goods);
        }
    }

    // order type 3 lists goods waiting for a review, any other type lists aftermarket goods
    private int requestOrderGoods() {
        return orderType == 3 ? OrdersController.getWaiteRateGoodsList(page) : OrdersController.getAftermarketGoodsList(page);
    }

    /**
     * Unlike loadFirstPage, this also puts the view into its loading state.
     */
    public void refresh() {
        page = 1;
        requestId = requestOrderGoods();
        view.beginLoading();
    }

    public void loadFirstPage() {
        page = 1;
        requestId = requestOrderGoods();
    }

    public void loadCurrentPage() {
        requestId = requestOrderGoods();
    }

    /**
     * For example, refresh sets page to 1; a reply with 10 goods replaces the list and sets page
     * to 2; an empty reply for page 2 appends nothing and page stays 2.
     */
    public void onEventMainThread(OrderGoodsListEvent event) {
        if (requestId == event.id) {
            view.stopRefresh();
            view.stopLoadMore();
            // Load-more is enabled before the outcome is known and is never disabled here.
            view.enableLoadMore();
            if (event.state == DataEvent.SUCC) {
                view.endLoading();
                showOrderGoods(event.data);
                // A page that brought goods moves page on, so load-more asks for the next one.
                if (event.data != null && !event.data.isEmpty()) {
                    page++;
                }
            } else {
                view.showError();
            }
        }
    }

    /**
     * No id filter applies here: the loading dialog is dismissed on any review result, and success
     * triggers refresh.
     */
    public void onEventMainThread(ReviewResultEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            refresh();
        }
    }
}
