package com.lorlenex.lib.net.http.base;

/**
 * A failed request: the HTTP status of a non-2xx reply, or -1 for an I/O or parse error.
 */
public class HttpError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * For a non-2xx reply this reads like "HTTP 404 Not Found". For -1 it is the exception's
     * toString.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", message=" + message + "}";
    }
}
