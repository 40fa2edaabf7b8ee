/*
 * Loads two sets of messages into a MessageView. Server messages are paged through
 * CenterController and answered by a MessageListEvent. A second list comes from a separate client,
 * called with the application instance, the current time and 100, whose callback turns entries
 * into MessageEntity rows. Server pages are kept in messages, which is cleared when page 1
 * arrives, while localMessages is rebuilt on each callback and passed to showMessages. Pages are
 * applied here directly instead of through showListPage, so messages stays in step and an error
 * shows only for a failed first page.
 */
package com.lorlenex.seedmall.presenter;

import com.lorlenex.seedmall.MyApplication;
import com.lorlenex.seedmall.controller.CenterController;
import com.lorlenex.seedmall.entity.MessageEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.MessageListEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.view.BaseView;
import com.lorlenex.seedmall.view.MessageView;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BaseListPresenter<MessageEntity> {
    MessageView messageView;

    public MessagePresenter(BaseView view) {
        super(view);
        messageView = (MessageView) view;
    }

    int initialValue = 0;
    int firstPage = 1;

    int offset = initialValue;
    int requestId;
    List<MessageEntity> messages = new ArrayList<>();
    List<MessageEntity> localMessages = new ArrayList<>();

    public void loadMessages() {
        messageView.beginLoading();
        // Requests whatever page currently holds; loadMessages does not reset it to 1.
        requestId = CenterController.getMsgList(page);
        com.meiqia.core.a_2.a(MyApplication.getInstance()).a(System.currentTimeMillis(), 100, new com.meiqia.core.d.g() {
            @Override
            public void a(int i, String s) {

            }

            @Override
            public void a(List<com.meiqia.core.c.e_2> list) {
                // Cleared first so a repeated callback replaces the list instead of growing it.
                localMessages.clear();
                // keeps one entry per id, walking the list from its end
                String ids = "&&&&";
                // Walking backwards means the last entry for a given a() value wins; for example,
                // entries A(1), B(2), C(1) yield C then B, and A is skipped.
                for (int i = list.size() - 1; i > -1; i--) {
                    com.meiqia.core.c.e_2 msg = list.get(i);
                    // ids holds each seen value wrapped in the delimiter, so a value matches only
                    // as a whole and not as part of a longer one.
                    if (!ids.contains("&&&&" + msg.a() + "&&&&")) {
                        ids = ids + msg.a() + "&&&&";
                        MessageEntity message = new MessageEntity();
                        message.setContent(msg.b());
                        message.setTitle(msg.l());
                        message.setCreated_at(StringUtils.format(msg.e()));
                        // Every local row gets type 5, and the a() value serves as both user id
                        // and props key.
                        message.setMsg_type(5);
                        message.setUser_id(msg.a());
                        MessageEntity.Props props = new MessageEntity.Props();
                        props.setKey(msg.a());
                        message.setProps(props);
                        localMessages.add(message);
                    }
                }
                messageView.showMessages(localMessages);
            }
        });
        com.meiqia.core.a_2.a(MyApplication.getInstance()).a("", new com.meiqia.core.d.g() {
            @Override
            public void a(int i, String s) {
            }

            @Override
            public void a(List<com.meiqia.core.c.e_2> list) {
            }
        });
    }

    public void markAsRead(String id) {
        CenterController.setMessageReadStatus(id);
    }

    public void refresh() {
        page = 1;
        requestId = CenterController.getMsgList(page);
    }

    public void loadCurrentPage() {
        requestId = CenterController.getMsgList(page);
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onEventMainThread(MessageListEvent event) {
        if (requestId == event.id) {
            messageView.stopRefresh();
            messageView.stopLoadMore();
            if (event.state == DataEvent.SUCC) {
                messageView.endLoading();
                if (event.data != null) {
                    if (event.data.getData_list() != null) {
                        if (page > 1) {
                            messageView.appendList(event.data.getData_list());
                        } else {
                            // A first-page reply empties messages before the new rows are added
                            // below, so messages matches what the view shows.
                            messages.clear();
                            messageView.showList(event.data.getData_list());
                        }
                        messages.addAll(event.data.getData_list());
                    }
                    if (event.data.getPage_count() > event.data.getCurrent_page()) {
                        page = event.data.getCurrent_page() + 1;
                        messageView.enableLoadMore();
                    } else
                        messageView.disableLoadMore();
                }
            } else {
                // A failure on a later page only stops the spinners and leaves the rows already
                // shown.
                if (page == 1)
                    messageView.showError();
            }
        }
    }

}
