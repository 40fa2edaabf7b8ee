/*
 * Generic DataEvent subclass that adds a typed data field of type T.
 */
package com.lorlenex.seedmall.event;

public class TDataEvent<T> extends DataEvent{
    public T data;
}
