/*
 * Shows the user's saved addresses and lets them add one, choose the current one or delete one.
 * Every server call goes through AddressController, and every answer comes back as an event-bus
 * event handled on the main thread. The addresses list mirrors what the adapter shows and is what
 * click positions index into, so each handler that changes it also pushes it to the adapter.
 * Tapping a row sets it as default, a long press offers set-default or delete, and the toolbar
 * action opens the add/edit screen, whose saved result arrives as AddressResultEvent.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.AddressController;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.event.AddressListEvent;
import com.lorlenex.seedmall.event.AddressResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.DeleteAddressResultEvent;
import com.lorlenex.seedmall.event.SelectCurAddressEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.adapter.AddressAdapter;
import com.lorlenex.seedmall.ui.dialog.AlertDialog;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends CustomToolbarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    XListView listView;
    AddressAdapter adapter;

    /**
     * Local copy of the list in display order. Clicks look entries up here by row position.
     */
    List<AddressEntity> addresses;

    @Override
    protected void onRequestDataClick() {
        AddressController.getAddressList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        // The request is sent first, and the loading state is shown while AddressListEvent is
        // awaited.
        onRequestDataClick();
        showRequestDataLoading();
    }

    @Override
    protected void onToolbarActionClick() {
        startActivity(new Intent(this, AddressAddOrEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list_layout);
        setTitle("地址管理");

        setActionText("新建");

        addresses = new ArrayList<>();
        // Registered in onCreate and unregistered in onDestroy, so the onEventMainThread handlers
        // receive results only while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onAddressListLoaded() {
        hideRequestData();
    }

    public void onAddressListFailed() {
        showRequestDataFailed();
    }

    private void showAddressList(List<AddressEntity> addressList) {
        if (addressList == null || addressList.isEmpty()) {
            showRequestDataEmpty();
        } else {
            // Marks the entry whose id equals the account's current address id as default. At most
            // one entry is marked, because the loop stops at the first match.
            String curId = AccountManager.getInstance().getAccount().address_id;
            if (!StringUtils.isEmpty(curId)) {
                for (AddressEntity addr : addressList) {
                    if (curId.equals(addr.getId())) {
                        addr.setDefault(true);
                        break;
                    }
                }
            }
            // The loaded entries are appended to addresses, while the adapter is given the loaded
            // list itself.
            addresses.addAll(addressList);
            adapter.setAddresses(addressList);
        }
    }

    /**
     * Merges a saved address. An entry with the same id is updated in place through copy;
     * otherwise the new address is inserted at the top.
     */
    private void addOrUpdateAddress(AddressEntity addr) {
        boolean updated = false;
        if (!addresses.isEmpty()) {
            for (AddressEntity addressEntity : addresses) {
                if (addressEntity.getId().equals(addr.getId())) {
                    addressEntity.copy(addr);
                    adapter.setAddresses(addresses);
                    updated = true;
                    break;
                }
            }
        } else {
            // An empty list means the empty state was showing, so it is hidden before the first
            // entry is added.
            hideRequestData();
        }
        if (!updated) {
            addresses.add(0, addr);
            adapter.setAddresses(addresses);
        }
    }

    private void removeAddress(AddressEntity addr) {
        if (!addresses.isEmpty()) {
            // Removes by equals against the entity from the event. If no element is equal, the
            // list is unchanged but is still re-sent to the adapter.
            addresses.remove(addr);
        }

        adapter.setAddresses(addresses);
        if (addresses.isEmpty()) {
            showRequestDataEmpty();
        }
    }

    public void onEventMainThread(AddressListEvent event) {
        // On success the loading state is hidden before the list is shown, so an empty result then
        // switches to the empty state.
        if (event.state == DataEvent.SUCC) {
            onAddressListLoaded();
            showAddressList(event.data);
        } else if (event.state == DataEvent.FAIL) {
            onAddressListFailed();
            ToastUtils.showToast(this, event.msg == null ? "获取地址列表失败" : (String) event.msg);
        }
    }

    public void onEventMainThread(AddressResultEvent event) {
        if (event.state == DataEvent.SUCC) {
            AddressEntity addr = event.data;
            if (addr != null) {
                addOrUpdateAddress(addr);
            }
        }
    }

    public void onEventMainThread(DeleteAddressResultEvent event) {
        // Dismissed first, so the loading dialog shown by the delete action closes on both success
        // and failure.
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            removeAddress(event.data);
        } else if (event.state == DataEvent.FAIL) {
            ToastUtils.showToast(this, event.msg == null ? "删除失败" : (String) event.msg);
        }
    }

    public void onEventMainThread(SelectCurAddressEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            // A successful default change leaves the screen.
            onBackPressed();
        } else if (event.state == DataEvent.FAIL) {
            ToastUtils.showToast(this, event.msg == null ? "设置失败" : (String) event.msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView positions include its header rows. For example, with one header, a tap at
        // position 3 reads addresses index 2; taps on a header give a negative index and are
        // ignored.
        position = position - listView.getHeaderViewsCount();
        if (position >= 0) {
            final AddressEntity addr = addresses.get(position);

            LoadingDialog.showLoading(this, "正在提交数据...");
            AddressController.setDefaultAddress(addr);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return false;
        }
        final AddressEntity addr = addresses.get(position);

        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTitleText("请选择你的操作");
        // The dialog's cancel slot carries the set-default action and the ok slot carries the
        // delete action. Both show a loading dialog that the matching result handler dismisses.
        alertDialog.setCancelButton("设为默认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingDialog.showLoading(AddressListActivity.this, "正在提交数据...");
                AddressController.setDefaultAddress(addr);
                alertDialog.dismiss();
            }
        });
        alertDialog.setOkButton("删除地址", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingDialog.showLoading(AddressListActivity.this, "正在删除...");
                AddressController.deleteAddress(addr);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return true;
    }
}
