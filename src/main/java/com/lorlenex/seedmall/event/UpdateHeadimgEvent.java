/*
 * Event whose string data field holds the head image value, null until set.
 */
package com.lorlenex.seedmall.event;

public class UpdateHeadimgEvent extends DataEvent{
    public String data;
}
