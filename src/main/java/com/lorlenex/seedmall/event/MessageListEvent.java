/*
 * Event whose data is a CommonListEntity holding MessageEntity items as elements.
 */
package com.lorlenex.seedmall.event;

import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.MessageEntity;

public class MessageListEvent extends TDataEvent<CommonListEntity<MessageEntity>> {
}
