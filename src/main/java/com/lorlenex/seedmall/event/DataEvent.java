/*
 * Base event holding a state (SUCC, HEADER or FAIL), an error code, an id and an untyped msg
 * payload.
 */
package com.lorlenex.seedmall.event;

public class DataEvent {
    public static final int SUCC = 1;
    public static final int HEADER = 2;
    public static final int FAIL = 3;
    /**
     * 状态 见SUCC、HEADER 和 FAIL
     */
    public int state;
    public int error;
    public int id;
    public Object msg;
}
