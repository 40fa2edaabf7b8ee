/*
 * Generic event whose data is a CommonListEntity of any element type.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.CommonListEntity;

public class CommonListEvent<T> extends TDataEvent<CommonListEntity<T>>{
}
