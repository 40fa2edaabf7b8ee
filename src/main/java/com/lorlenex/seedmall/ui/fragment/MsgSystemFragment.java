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
import com.lorlenex.seedmall.view.PagedListView;

import java.util.List;

public class MsgSystemFragment extends BaseFragment implements AdapterView.OnItemClickListener, PagedListView<MessageEntity>, XListView.OnXListViewListener {
    XListView listView;

    MessagePresenter presenter;
    MessageAdapter messageAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_list_layout;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.msg_listView);
        messageAdapter = new MessageAdapter(b());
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
            a(intent);
        }
        if (message.getRead_status() == 0) {
            message.setRead_status(1);
            messageAdapter.notifyDataSetChanged();
            presenter.markAsRead(String.valueOf(message.getMessage_id()));
        }
    }

    private Intent buildMessageIntent(MessageEntity message) {
        Intent i = null;
        switch (message.getMsg_type()) {
            case 1:
                i = new Intent(b(), WebviewActivity.class);
                i.putExtra("url", message.getProps().getUrl());
                break;
            case 2:
                i = new Intent(b(), GoodsDetailActivity.class);
                i.putExtra("id", message.getProps().getProduct_id());
                break;
            case 3:
                i = new Intent(b(), OrderDetailActivity.class);
                i.putExtra("order_id", message.getProps().getOrder_id());
                break;
            case 4:
                i = new Intent(b(), ArticleDetailActivity.class);
                i.putExtra("id", message.getProps().getArticle_id());
                break;
            case 5:
                i = MeiqiaHelper.createChatIntent(b(), message.getProps().getKey(), null);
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
    public void onRefreshRequested() {
        presenter.refresh();
    }


    @Override
    public void onLoadMoreRequested() {
        presenter.loadCurrentPage();
    }

    @Override
    public void showList(List<MessageEntity> list) {
        messageAdapter.setItems(list);
    }

    @Override
    public void appendList(List<MessageEntity> list) {
        messageAdapter.addItems(list);
    }

    @Override
    public void beginRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void endRefresh() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void beginLoadMore() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void beginLoading() {
    }

    @Override
    public void endLoadMore() {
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
        final int index = position - listView.getHeaderViewsCount();
        if (index >= 0) {
            final MessageEntity message = messageAdapter.getEntity(index);
            onMessageClick(message);
        }
    }
}
