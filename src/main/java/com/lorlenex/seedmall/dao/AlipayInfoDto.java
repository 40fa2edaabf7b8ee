/*
 * Response DTO binding the generic base to an AlipayInfoEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AlipayInfoEntity;

public class AlipayInfoDto extends TBaseDTO<AlipayInfoEntity> {
}
