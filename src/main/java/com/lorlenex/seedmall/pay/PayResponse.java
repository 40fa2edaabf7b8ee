/*
 * Result passed to PayCallback. As PayUtil fills it, code 0 means success and 1 failure, message
 * is readable text, and result is the raw SDK map as JSON.
 */
package com.lorlenex.seedmall.pay;

public class PayResponse {

    private int code;
    private String message;

    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
