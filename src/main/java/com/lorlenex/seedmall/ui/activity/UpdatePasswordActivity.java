/*
 * Lets the user change their password. The toolbar action validates three inputs, hashes the old
 * and new passwords together with the account's phone number, and sends both hashes through
 * UserController. The outcome arrives as an UpdatePasswordEvent through the event bus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.UpdatePasswordEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class UpdatePasswordActivity extends CustomToolbarActivity {

    /**
     * Stops at the first failure: empty old password, empty new password, then a confirmation that
     * differs from the new one. The confirmation needs no separate empty check because it must
     * equal a non-empty new password.
     */
    private void updatePassword() {
        String oldPassword = oldPasswordInput.getText().toString();
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }

        String newPassword = newPasswordInput.getText().toString();
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(this, "请输入新密码");
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString();
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(this, "两次输入的新密码不同，请重新输入");
            return;
        }
        // Passwords are hashed together with the account's phone number
        String phone = AccountManager.getInstance().getAccount().phone;
        showSavingDialog();
        // Each value sent is md5Hex over the bytes, in the platform default charset, of the phone
        // number followed by the password; for phone "p" and password "abc" the hashed string is
        // "pabc". The plain passwords never reach the controller.
        UserController.updatePassword(HashUtils.md5Hex((phone + oldPassword).getBytes()),
                HashUtils.md5Hex((phone + newPassword).getBytes()));

    }

    /**
     * Bound in initViews; updatePassword reads all three of them.
     */
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    @Override
    public void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.update_pw_input_old_password);
        newPasswordInput = (EditText) findViewById(R.id.update_pw_input_new_pw_1);
        confirmPasswordInput = (EditText) findViewById(R.id.update_pw_input_new_pw_2);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onToolbarActionClick() {
        updatePassword();
    }

    public void showSavingDialog() {
        LoadingDialog.showLoading(this, "正在修改密码...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle("修改密码");
        setActionText("保存");
        // Needed for onEventMainThread to receive UpdatePasswordEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On SUCC it closes the dialog, shows a toast and leaves; unlike the nickname screen, nothing
     * in AccountManager is updated. On FAIL the user stays to retry. Other states are ignored.
     */
    public void onEventMainThread(UpdatePasswordEvent event) {
        switch (event.state) {
            case DataEvent.SUCC:
                onUpdateSuccess();
                onBackPressed();
                break;
            case DataEvent.FAIL:
                dismissLoading();
                ToastUtils.showToast(this, event.msg == null ? "修改密码失败" : (String) event.msg);
                break;
        }
    }

    public void onUpdateSuccess(){
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(this, "修改密码成功");
    }

    public void dismissLoading(){
        LoadingDialog.dismissLoading();
    }
}
