/*
 * Event whose string data field holds the nickname, which is null until set.
 */
package com.lorlenex.seedmall.event;

public class UpdateNicknameEvent extends DataEvent{
    public String data;
}
