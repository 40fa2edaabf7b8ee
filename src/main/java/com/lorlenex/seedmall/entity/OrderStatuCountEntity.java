/*
 * Holds three order counts, for pending pay, pending rate and pending receive. Each is a plain int
 * that starts at 0. A count that was never filled in therefore reads as zero, not as missing.
 */
package com.lorlenex.seedmall.entity;

public class OrderStatuCountEntity {
    private int pending_pay_count;
    private int pending_rate_count;
    private int pending_recv_count;

    public int getPending_pay_count() {
        return pending_pay_count;
    }

    public int getPending_rate_count() {
        return pending_rate_count;
    }

    public int getPending_recv_count() {
        return pending_recv_count;
    }

    public void setPending_pay_count(int pending_pay_count) {
        this.pending_pay_count = pending_pay_count;
    }

    public void setPending_rate_count(int pending_rate_count) {
        this.pending_rate_count = pending_rate_count;
    }

    public void setPending_recv_count(int pending_recv_count) {
        this.pending_recv_count = pending_recv_count;
    }
}
