/*
 * Event whose inherited data field carries a list of TypeItemEntity nodes.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.TypeItemEntity;

import java.util.List;

public class TypeListEvent extends TDataEvent<List<TypeItemEntity>> {
}
