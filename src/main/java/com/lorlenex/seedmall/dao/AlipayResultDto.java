/*
 * Response DTO binding the generic base to an AlipayResultEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AlipayResultEntity;

public class AlipayResultDto extends TBaseDTO<AlipayResultEntity> {
}
