/*
 * Event adding an Account data field to the status fields inherited from DataEvent.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.Account;

/**
 * 登录数据事件
 */
public class LoginEvent extends DataEvent {
    public Account data;
}
