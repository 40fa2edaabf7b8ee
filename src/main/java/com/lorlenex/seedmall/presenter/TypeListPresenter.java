/*
 * Loads the goods type list into a DataView: loadTypes shows loading and starts the request, and
 * the TypeListEvent handler shows the list or the error state.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.TypeItemEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.TypeListEvent;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.DataView;

import java.util.List;

public class TypeListPresenter extends BasePresenter {
    DataView<List<TypeItemEntity>> view;

    public TypeListPresenter(BaseView view) {
        super(view);
        this.view = (DataView<List<TypeItemEntity>>) view;
    }

    public void loadTypes() {
        view.beginLoading();
        GoodsController.getTypeList();
    }

    /**
     * Any TypeListEvent is handled, since no request id is kept to match against.
     */
    public void onEventMainThread(TypeListEvent event) {
        if (event.state == DataEvent.SUCC) {
            view.endLoading();
            view.showItem(event.data);
        } else {
            view.showError();
        }
    }
}
