/*
 * Event whose inherited data field carries a string as the status result.
 */
package com.lorlenex.seedmall.event;

public class OrderStatusResultEvent extends TDataEvent<String> {
}
