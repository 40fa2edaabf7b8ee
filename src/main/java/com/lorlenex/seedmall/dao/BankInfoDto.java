/*
 * Response DTO binding the generic base to a BankInfoEntity body.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.BankInfoEntity;

public class BankInfoDto extends TBaseDTO<BankInfoEntity> {
}
