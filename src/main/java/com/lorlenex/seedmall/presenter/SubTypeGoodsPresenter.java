/*
 * Loads goods for a sub-type token into a DataView of goods, ending loading on success and showing
 * the error state on failure.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.SubTypeGoodsEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.DataView;

import java.util.List;

public class SubTypeGoodsPresenter extends BasePresenter {
    DataView<List<GoodsEntity>> view;

    public SubTypeGoodsPresenter(BaseView view) {
        super(view);
        this.view = (DataView<List<GoodsEntity>>) view;
    }

    public void loadSubTypeGoods(String token) {
        view.beginLoading();
        GoodsController.getSubTypeGoods(token);
    }

    /**
     * With no stored request id, every SubTypeGoodsEvent posted is taken, including replies to
     * other instances' requests; on failure endLoading is not called.
     */
    public void onEventMainThread(SubTypeGoodsEvent event) {
        if (event.state == DataEvent.SUCC) {
            view.endLoading();
            view.showItem(event.data);
        } else {
            view.showError();
        }
    }
}
