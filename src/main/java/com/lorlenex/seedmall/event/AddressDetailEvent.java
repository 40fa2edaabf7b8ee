/*
 * Event whose inherited data field carries the detail of one AddressEntity.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AddressEntity;

public class AddressDetailEvent extends TDataEvent<AddressEntity> {
}
