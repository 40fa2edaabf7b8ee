/*
 * Loads a store's goods list for a token and shows it in a DataView. The request id from
 * GoodsController is kept so that only the reply to the latest call is handled.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.GoodsListEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.DataView;

import java.util.List;

public class GoodsPresenter extends BasePresenter {
    DataView<List<GoodsEntity>> view;
    int requestId;

    public GoodsPresenter(BaseView view) {
        super(view);
        this.view = (DataView<List<GoodsEntity>>) view;
    }

    public void loadStoreGoods(String token) {
        view.beginLoading();
        requestId = GoodsController.getStoreGoodsList(token);
    }

    /**
     * Loading ends only on success; a failed matching reply shows the error state instead and
     * leaves endLoading uncalled.
     */
    public void onEventMainThread(GoodsListEvent event) {
        if (requestId == event.id) {
            if (event.state == DataEvent.SUCC) {
                view.endLoading();
                view.showItem(event.data);
            } else {
                view.showError();
            }
        }
    }
}
