/*
 * Event whose inherited data field is a Boolean, and null until it is set.
 */
package com.lorlenex.seedmall.event;

public class FollowStateEvent extends TDataEvent<Boolean> {

}
