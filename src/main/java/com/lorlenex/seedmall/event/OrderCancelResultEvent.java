/*
 * Event whose inherited data field carries a string as the cancel result.
 */
package com.lorlenex.seedmall.event;

public class OrderCancelResultEvent extends TDataEvent<String> {
}
