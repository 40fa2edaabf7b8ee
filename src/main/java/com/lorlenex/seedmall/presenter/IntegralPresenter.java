/*
 * Shows a user's integral summary and a paged list of integral records. loadIntegralInfo asks for
 * the summary. A successful reply showing an available value above zero triggers refresh, which
 * fetches record page 1. Records replies are matched by id and paged through showListPage.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.entity.IntegralRecordEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.IntegraRecordsEvent;
import com.lorlenex.seedmall.event.IntegralInfoEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.IntegralView;

public class IntegralPresenter extends BaseListPresenter<IntegralRecordEntity> {
    public IntegralView integralView;
    /**
     * Stays -1 until refresh or loadCurrentPage stores an id from the controller.
     */
    int recordRequestId = -1;

    public IntegralPresenter(BaseView view) {
        super(view);
        integralView = (IntegralView) view;
    }

    public void loadIntegralInfo() {
        integralView.beginLoading();
        UserController.getIntegralData();
    }

    public void refresh() {
        page = 1;
        recordRequestId = UserController.getIntegralRecordList(page);
    }

    public void loadCurrentPage() {
        recordRequestId = UserController.getIntegralRecordList(page);
    }

    public void onEventMainThread(IntegraRecordsEvent event) {
        if (recordRequestId == event.id) {
            integralView.stopRefresh();
            integralView.stopLoadMore();
            if (event.state == DataEvent.SUCC && event.data != null) {
                showListPage(event.data);
            }
        }
    }

    /**
     * Info replies get no id check, so any IntegralInfoEvent is handled; with avalible 0 no
     * records are requested at all.
     */
    public void onEventMainThread(IntegralInfoEvent event) {
        if (event.state == DataEvent.SUCC) {
            integralView.endLoading();
            integralView.showIntegralInfo(event.data);
            if (event.data.getAvalible() > 0)
                refresh();
        } else {
            integralView.showError();
        }
    }

}
