/*
 * Event whose inherited data field carries one BankInfoEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.BankInfoEntity;

public class BankInfoEvent extends TDataEvent<BankInfoEntity> {
}
