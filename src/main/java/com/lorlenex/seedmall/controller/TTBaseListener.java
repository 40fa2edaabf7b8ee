/*
 * Default RequestListener whose setId stores the task id that the controllers' anonymous
 * subclasses read when stamping events; its own fail posts a generic DataEvent, while header and
 * success do nothing.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.RequestListener;
import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.seedmall.event.DataEvent;

import java.util.Map;

public class TTBaseListener implements RequestListener {
    /**
     * Starts at 0 and holds whatever setId last stored; events built before setId runs report 0.
     */
    public int mTaskId = 0;

    /**
     * Controller listeners override fail, so this event with error code and message is posted only
     * by listeners that keep the default.
     */
    @Override
    public void fail(HttpError error) {
        DataEvent event = new DataEvent();
        // 3 marks a failed request
        event.state = DataEvent.FAIL;
        event.error =  error.getCode();
        event.id = mTaskId;
        event.msg = error.getMessage();
        EventBus.getDefault().post(event);
    }

    @Override
    public void header(Map<String, String> headers) {

    }

    @Override
    public void setId(int id) {
        mTaskId = id;
    }

    @Override
    public void success(Object object) {
    }
}
