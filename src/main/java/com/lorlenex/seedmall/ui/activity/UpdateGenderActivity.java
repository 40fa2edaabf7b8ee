/*
 * Lets the user choose a gender in a RadioGroup that starts from the stored account, sends it as 1
 * or 2 through UserController, and waits for the UpdateGenderEvent on EventBus, registered from
 * onCreate to onDestroy. A success writes the returned value to AccountManager and finishes; a
 * failure toasts the server message or a default and leaves the screen open for another try.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.UpdateGenderEvent;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

/**
 * Picks the gender (1 男, 2 女) and saves it; AccountMgrActivity shows it from the same event.
 */
public class UpdateGenderActivity extends CustomToolbarActivity {

    RadioGroup genderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gender);
        setTitle("修改性别");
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
        genderGroup = (RadioGroup) findViewById(R.id.update_gender_group);
        // A stored value other than 1 or 2 leaves no button checked, so the user must pick one
        // before saving.
        int gender = AccountManager.getInstance().getAccount().gender;
        if (gender == 1) {
            genderGroup.check(R.id.update_gender_male);
        } else if (gender == 2) {
            genderGroup.check(R.id.update_gender_female);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onToolbarActionClick() {
        int checkedId = genderGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns View.NO_ID when nothing is checked; no request is sent
        // and no loading dialog appears.
        if (checkedId == View.NO_ID) {
            ToastUtils.showToast(this, "请选择性别");
            return;
        }
        LoadingDialog.showLoading(this, "正在修改性别...");
        // Any checked id other than the male button maps to 2.
        UserController.updateGender(checkedId == R.id.update_gender_male ? 1 : 2);
    }

    public void onEventMainThread(UpdateGenderEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            AccountManager.getInstance().setValue(AccountManager.AccountKey.GENDER, event.data);
            ToastUtils.showToast(this, "修改性别成功");
            finish();
        } else {
            ToastUtils.showToast(this, event.msg == null ? "修改性别失败" : (String) event.msg);
        }
    }
}
