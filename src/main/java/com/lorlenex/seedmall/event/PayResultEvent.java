/*
 * Event saying whether a payment succeeded, with the flag given through the constructor.
 */
package com.lorlenex.seedmall.event;

public class PayResultEvent {

    public boolean isPaySucc = false;

    public PayResultEvent(boolean isPaySucc) {
        this.isPaySucc = isPaySucc;
    }
}
