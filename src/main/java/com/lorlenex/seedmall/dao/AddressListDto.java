package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.AddressEntity;

import java.util.List;

/**
 * 地址列表
 */
public class AddressListDto extends TBaseDTO<List<AddressEntity>> {
}
