/*
 * Response DTO typed to a CommonListEntity of MessageEntity items.
 */
package com.lorlenex.seedmall.dao;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.MessageEntity;

public class MessageListDto extends TBaseDTO<CommonListEntity<MessageEntity>>{
}
