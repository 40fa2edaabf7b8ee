/*
 * Event whose inherited data field carries a string as the review result.
 */
package com.lorlenex.seedmall.event;

public class ReviewResultEvent extends TDataEvent<String> {
}
