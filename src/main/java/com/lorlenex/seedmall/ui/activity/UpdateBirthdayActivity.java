/*
 * Lets the user pick a birthday on a DatePicker and sends it through UserController. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so the UpdateBirthdayEvent
 * reply reaches onEventMainThread only while the screen exists. On success the returned value is
 * written to AccountManager and the screen closes; on failure a toast shows the server message or
 * a default text, and the screen stays open.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.widget.DatePicker;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.UpdateBirthdayEvent;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

/**
 * Picks the birthday (yyyy-MM-dd) and saves it; AccountMgrActivity shows it from the same event.
 */
public class UpdateBirthdayActivity extends CustomToolbarActivity {

    DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_birthday);
        setTitle("修改生日");
        setActionText("保存");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        datePicker = (DatePicker) findViewById(R.id.update_birthday_picker);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onToolbarActionClick() {
        LoadingDialog.showLoading(this, "正在修改生日...");
        // DatePicker months are zero-based, so one is added; 2 March 1990 has getMonth() 2 and
        // becomes "1990-03-02", with %04d and %02d zero-padding each part.
        UserController.updateBirthDay(String.format("%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
    }

    public void onEventMainThread(UpdateBirthdayEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            // Stores event.data, the value carried by the reply, rather than the picker's own
            // fields.
            AccountManager.getInstance().setValue(AccountManager.AccountKey.BIRTHDAY, event.data);
            ToastUtils.showToast(this, "修改生日成功");
            finish();
        } else {
            ToastUtils.showToast(this, event.msg == null ? "修改生日失败" : (String) event.msg);
        }
    }
}
