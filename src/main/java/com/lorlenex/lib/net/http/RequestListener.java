package com.lorlenex.lib.net.http;

import com.lorlenex.lib.net.http.base.HttpError;

import java.util.Map;

/**
 * Gets the request id before anything is delivered, then the reply on the main thread.
 */
public interface RequestListener {
    void success(Object result);

    void fail(HttpError error);

    void header(Map<String, String> headers);

    /**
     * Called on the caller's thread inside addRequest, not on the main thread.
     */
    void setId(int id);
}
