/*
 * Sends the JSONObject given to setJsonBody as a UTF-8 body. HttpService calls contentType and
 * body only for POST, and the inherited params never become part of this body.
 */
package com.lorlenex.lib.net.http.request;

import com.lorlenex.lib.net.http.Request;
import com.lorlenex.lib.net.http.RequestListener;
import com.lorlenex.lib.net.http.base.HttpMethod;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * POST with a JSON body.
 */
public class JsonRequest extends Request {
    private JSONObject jsonBody;

    public JsonRequest(String url, HttpMethod method, HashMap<String, String> headers, RequestListener listener) {
        super(url, method, headers, listener);
    }

    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }

    @Override
    protected String contentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected byte[] body() {
        // Without setJsonBody the body is null, so HttpService opens the output stream but writes
        // nothing.
        return jsonBody == null ? null : jsonBody.toString().getBytes(StandardCharsets.UTF_8);
    }
}
