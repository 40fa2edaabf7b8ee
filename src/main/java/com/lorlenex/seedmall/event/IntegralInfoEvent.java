/*
 * Event whose inherited data field carries one IntegralInfoEntity as its payload.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.IntegralInfoEntity;

public class IntegralInfoEvent extends TDataEvent<IntegralInfoEntity> {
}
