/*
 * Paged list screen of messages, plus showMessages taking a whole message list.
 */
package com.lorlenex.seedmall.view;

import com.lorlenex.seedmall.entity.MessageEntity;

import java.util.List;

public interface MessageView extends PagedListView<MessageEntity> {
    void showMessages(List<MessageEntity> messages);
}
