/*
 * Event adding an Account data field to the status fields inherited from DataEvent.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.Account;

public class ResetPasswordEvent extends DataEvent {
    public Account data;
}
