/*
 * Event whose inherited data field carries a string as the order result.
 */
package com.lorlenex.seedmall.event;

public class CreateOrderResultEvent extends TDataEvent<String> {

}
