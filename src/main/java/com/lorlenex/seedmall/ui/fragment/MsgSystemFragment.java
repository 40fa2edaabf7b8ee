/*
 * A message list with pull-to-refresh and paging, fed by MessagePresenter through the MessageView
 * callbacks. Customer-service messages from showMessages are kept in kefuMessages. showList
 * rebuilds the list as those messages followed by a page of system messages, and appendList adds
 * later pages. Tapping a row opens the screen its message type points to and marks the message
 * read, both locally and on the server.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.presenter.MessagePresenter;
import com.lorlenex.seedmall.entity.MessageEntity;
import com.lorlenex.seedmall.log.MeiqiaHelper;
import com.lorlenex.seedmall.ui.adapter.MessageAdapter;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.OrderDetailActivity;
import com.lorlenex.seedmall.ui.activity.WebviewActivity;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.widget.XListView;
import com.lorlenex.seedmall.view.MessageView;

import java.util.ArrayList;
import java.util.List;

public class MsgSystemFragment extends BaseFragment implements AdapterView.OnItemClickListener, MessageView, XListView.OnXListViewListener {
    XListView listView;

    MessagePresenter presenter;
    MessageAdapter messageAdapter;
    /**
     * Starts empty, so a showList before any showMessages shows only the page it receives.
     */
    List<MessageEntity> kefuMessages = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_list_layout;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.msg_listView);
        messageAdapter = new MessageAdapter(getActivity());
        listView.setAdapter(messageAdapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        presenter = new MessagePresenter(this);
        presenter.loadMessages();
    }

    // Opens the message target and marks an unread message as read
    private void onMessageClick(MessageEntity message) {
        Intent intent = buildMessageIntent(message);
        if (intent != null) {
            startActivity(intent);
        }
        // The read flag is flipped and the row redrawn at once, before the server call. A message
        // that is already read is not reported again.
        if (message.getRead_status() == 0) {
            message.setRead_status(1);
            messageAdapter.notifyDataSetChanged();
            presenter.markAsRead(String.valueOf(message.getMessage_id()));
        }
    }

    private Intent buildMessageIntent(MessageEntity message) {
        Intent i = null;
        // Type 1 opens a web page, 2 goods detail, 3 order detail, 4 an article and 5 a chat
        // screen, each keyed by a different props field. Any other type yields null, so the tap
        // only marks the message read.
        switch (message.getMsg_type()) {
            case 1:
                i = new Intent(getActivity(), WebviewActivity.class);
                i.putExtra("url", message.getProps().getUrl());
                break;
            case 2:
                i = new Intent(getActivity(), GoodsDetailActivity.class);
                i.putExtra("id", message.getProps().getProduct_id());
                break;
            case 3:
                i = new Intent(getActivity(), OrderDetailActivity.class);
                i.putExtra("order_id", message.getProps().getOrder_id());
                break;
            case 4:
                i = new Intent(getActivity(), ArticleDetailActivity.class);
                i.putExtra("id", message.getProps().getArticle_id());
                break;
            case 5:
                i = MeiqiaHelper.createChatIntent(getActivity(), message.getProps().getKey(), null);
                break;
            default:
                // ignore;
                break;
        }
        return i;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }


    @Override
    public void onLoadMore() {
        presenter.loadCurrentPage();
    }

    @Override
    public void showList(List<MessageEntity> list) {
        // setItems with kefuMessages replaces the adapter contents and the page is appended after
        // them. For example, two kept messages and a page of ten give twelve rows, with the kept
        // ones on top.
        messageAdapter.setItems(kefuMessages);
        messageAdapter.addItems(list);
    }

    // Customer-service messages are kept so that a reloaded first page shows them again
    @Override
    public void showMessages(List<MessageEntity> list) {
        // A copy is kept, so later changes to the caller's list do not alter it. The copy is
        // appended to whatever the adapter already shows rather than replacing it.
        kefuMessages = new ArrayList<>(list);
        messageAdapter.addItems(kefuMessages);
    }

    @Override
    public void appendList(List<MessageEntity> list) {
        messageAdapter.addItems(list);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void enableLoadMore() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void disableLoadMore() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void beginLoading() {
    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void endLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views are subtracted from the row position, and taps on headers give a negative
        // index and are ignored.
        final int index = position - listView.getHeaderViewsCount();
        if (index >= 0) {
            final MessageEntity message = messageAdapter.getEntity(index);
            onMessageClick(message);
        }
    }
}
