/*
 * Event with no payload of its own beyond DataEvent's state, error, id and msg.
 */
package com.lorlenex.seedmall.event;

public class GetRegisterEvent extends DataEvent {

}
