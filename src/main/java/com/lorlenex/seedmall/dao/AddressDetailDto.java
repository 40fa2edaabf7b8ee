package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AddressEntity;

/**
 * 地址详细
 */
public class AddressDetailDto extends TBaseDTO<AddressEntity> {
}
