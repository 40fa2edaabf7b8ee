/*
 * Event carrying a login state, STATE_LOGIN (1) or STATE_LOGOUT (2). The constructor stores any
 * int without checking it.
 */
package com.lorlenex.seedmall.event;

public class LoginStateChangeEvent {

    public static final int STATE_LOGIN = 1;
    public static final int STATE_LOGOUT = 2;

    public int state;

    public LoginStateChangeEvent(int state) {
        this.state = state;
    }
}
