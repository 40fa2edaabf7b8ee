/*
 * Event whose inherited data field carries a single AddressEntity as its result.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AddressEntity;

public class AddressResultEvent extends TDataEvent<AddressEntity> {

}
