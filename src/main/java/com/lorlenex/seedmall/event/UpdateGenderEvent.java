/*
 * Event whose int data field holds the gender value, which is 0 until set.
 */
package com.lorlenex.seedmall.event;

public class UpdateGenderEvent extends DataEvent{
    public int data;
}
