/*
 * Event whose inherited data field carries the AddressEntity tied to a deletion.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AddressEntity;

public class DeleteAddressResultEvent extends TDataEvent<AddressEntity> {

}
