/*
 * Requests order counts by status and passes a successful OrderStatusCountEvent to the
 * OrderStatusView; failures are ignored.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderStatusCountEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.OrderStatusView;

public class OrderStatusPresenter extends BasePresenter {
    OrderStatusView view;

    public OrderStatusPresenter(BaseView view) {
        super(view);
        this.view = (OrderStatusView) view;
    }

    public void loadStatusCount() {
        OrdersController.getOrderStatusCount();
    }

    /**
     * No request id is kept, so any such event on the bus is shown, whoever asked for it.
     */
    public void onEventMainThread(OrderStatusCountEvent event) {
        if (event.state == DataEvent.SUCC) {
            view.showOrderStatusCount(event.data);
        }
    }
}
