/*
 * Base for every presenter: the constructor registers the instance with the default EventBus, so
 * its onEventMainThread methods receive posted events on the main thread until unregister is
 * called.
 */
package com.lorlenex.seedmall.presenter;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.view.BaseView;

public class BasePresenter {
    public BasePresenter(BaseView view) {
        register();
    }

    public void register(){
        EventBus.getDefault().register(this);
    }
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Catch-all handler typed Object; it does nothing with what it receives.
     */
    public void onEventMainThread(Object event){

    }

}
