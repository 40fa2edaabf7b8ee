/*
 * Supplies the form content type and a body that ParamEncoder builds from params in UTF-8;
 * HttpService reads both only for POST.
 */
package com.lorlenex.lib.net.http.request;

import com.lorlenex.lib.net.http.Request;
import com.lorlenex.lib.net.http.RequestListener;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.net.util.ParamEncoder;

import java.util.HashMap;

/**
 * GET with no body, or POST with the params urlencoded in UTF-8.
 */
public class FormRequest extends Request {

    public FormRequest(String url, HttpMethod method, HashMap<String, String> headers, RequestListener listener) {
        super(url, method, headers, listener);
    }

    @Override
    protected String contentType() {
        // The charset in this header must match the encoding passed to ParamEncoder in body.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    protected byte[] body() {
        return ParamEncoder.encodeBytes(params, "UTF-8");
    }
}
