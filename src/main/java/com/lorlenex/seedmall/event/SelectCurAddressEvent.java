/*
 * Event whose inherited data field carries the AddressEntity chosen as the current one.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AddressEntity;

public class SelectCurAddressEvent extends TDataEvent<AddressEntity> {
}
