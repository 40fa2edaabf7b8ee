/*
 * Status head of a response, holding an error code and message, a status string and a version
 * string, each with plain accessors.
 */
package com.lorlenex.seedmall.dao;

public class StatusEntity {

    /**
     * Status strings that getStatus() is compared against, with "ok" for success and "error" for
     * failure.
     */
    public static final String SUCC = "ok";
    public static final String ERROR = "error";

    int error_code;

    String error_msg;

    String status;

    String ver;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getStatus() {
        return status;
    }

    public String getVer() {
        return ver;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
