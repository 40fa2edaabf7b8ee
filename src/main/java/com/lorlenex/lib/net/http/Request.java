package com.lorlenex.lib.net.http;

import com.lorlenex.lib.net.http.base.HttpMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * What every request shares: url, method, headers, listener, params and the class the reply is
 * parsed into. Subclasses give the POST body.
 */
public abstract class Request {
    final String url;
    final HttpMethod method;
    final HashMap<String, String> headers;
    final RequestListener listener;
    /**
     * Not final because it is set after construction. It must be set before addRequest, since
     * HttpService parses the reply into this class.
     */
    Class<?> resultClass;
    /**
     * Keeps insertion order, so fields are sent in the order addParam was called. A repeated key
     * keeps its first position and takes the last value.
     */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected Request(String url, HttpMethod method, HashMap<String, String> headers, RequestListener listener) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.listener = listener;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setResultClass(Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * Sent as the Content-Type header, and only for POST.
     */
    protected abstract String contentType();

    /** The POST body, or null for none. */
    protected abstract byte[] body() throws IOException;
}
