package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.UpdateGenderEntity;

/**
 * 设置性别的返回类
 */
public class UpdateGenderDto extends TBaseDTO<UpdateGenderEntity> {
}
