package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.TypeItemEntity;

import java.util.List;

/**
 * 分类 类别列表
 */
public class TypeListDto extends TBaseDTO<List<TypeItemEntity>> {
}
