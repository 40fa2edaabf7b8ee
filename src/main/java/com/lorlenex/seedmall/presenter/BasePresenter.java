package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.view.BaseView;

public class BasePresenter {
    /**
     * Every presenter registers itself on creation, so unregister must be called to stop its event
     * delivery.
     */
    public BasePresenter(BaseView view) {
        register();
    }

    public void register(){
        b.a.a.c_2.a().a(this);
    }
    public void unregister(){
        b.a.a.c_2.a().b(this);
    }

    /**
     * A catch-all handler for events that have no more specific overload.
     */
    public void onEventMainThread(Object event){

    }

}
