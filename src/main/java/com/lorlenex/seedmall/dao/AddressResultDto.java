package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AddressResultEntity;

/**
 * 地址结果
 */
public class AddressResultDto extends TBaseDTO<AddressResultEntity> {
}
