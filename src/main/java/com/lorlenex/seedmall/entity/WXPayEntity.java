/*
 * Gson fills these fields by matching JSON keys to field names, so renaming a field stops it being
 * filled. The class offers getters only, so values stay as parsed.
 */
package com.lorlenex.seedmall.entity;

/**
 * Server-signed WeChat pay order; every field is passed to the pay request unchanged.
 */
public class WXPayEntity {
    String appid;
    String partnerid;
    String prepayid;
    String pkg;
    String noncestr;
    String timestamp;
    String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
