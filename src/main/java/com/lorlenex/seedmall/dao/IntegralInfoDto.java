/*
 * Response DTO binding the generic base to an IntegralInfoEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.IntegralInfoEntity;

public class IntegralInfoDto extends TBaseDTO<IntegralInfoEntity> {
}
