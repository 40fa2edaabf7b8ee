/*
 * The methods HttpService can send; only POST carries a body.
 */
package com.lorlenex.lib.net.http.base;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET, POST
}
