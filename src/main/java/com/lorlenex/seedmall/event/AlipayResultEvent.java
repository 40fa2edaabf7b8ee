/*
 * Event whose inherited data field carries one AlipayResultEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.AlipayResultEntity;

public class AlipayResultEvent extends TDataEvent<AlipayResultEntity> {

}
