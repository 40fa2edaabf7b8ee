/*
 * Event whose inherited data field carries a list of AddressEntity records.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AddressEntity;

import java.util.List;

public class AddressListEvent extends TDataEvent<List<AddressEntity>> {

}
