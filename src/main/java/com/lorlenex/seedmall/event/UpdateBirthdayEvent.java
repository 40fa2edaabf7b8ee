/*
 * Event whose inherited data field carries the birthday as a string.
 */
package com.lorlenex.seedmall.event;

public class UpdateBirthdayEvent extends TDataEvent<String>{

}
