/*
 * Second password-recovery page with the new password entered twice. Submit checks that the
 * password is non-empty and matches the confirmation, shows a loading dialog, and hashes the phone
 * of the account held by AccountManager with the password. The dialog is dismissed only by a
 * ResetPasswordEvent. Success toasts, posts a login-state event and finishes the host activity;
 * failure toasts the event message or a default. The toolbar is borrowed from the host
 * CustomToolbarActivity.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.event.ResetPasswordEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.Toolbar;

public class GotPwSetNewFragment extends BaseFragment implements View.OnClickListener {

    Toolbar toolbar;

    EditText newPwInput;
    EditText confirmPwInput;

    TextView submitButton;

    private void initToolbar() {
        toolbar.setTitle("找回密码");

        // Registers this fragment for toolbar clicks, so onClick receives toolbar ids. It is done
        // again in onResume along with the title.
        toolbar.setOnClickListener(this);
        toolbar.getActionTextView().setVisibility(View.GONE);
    }

    private void submitNewPassword() {

        String password = newPwInput.getText().toString();

        // The empty check comes before the match check, so an empty password shows only the first
        // message.
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        if (!password.equals(confirmPwInput.getText().toString())) {
            showToast("两次输入的密码不同，请重新输入");
            return;
        }

        // Needs AccountManager to hold an account; a null account throws here.
        String phone = AccountManager.getInstance().getAccount().phone;

        showLoading();
        // 计算结果未被使用
        HashUtils.md5Hex((phone + password).getBytes());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_got_pw_set_newpw;
    }

    @Override
    protected void initViews() {
        toolbar = ((CustomToolbarActivity) getActivity()).getToolbar();
        initToolbar();

        newPwInput = (EditText) findViewById(R.id.got_pw_set_new_input_pw_1);
        confirmPwInput = (EditText) findViewById(R.id.got_pw_set_new_input_pw_2);

        submitButton = (TextView) findViewById(R.id.got_pw_set_new_btn);
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void showLoading() {
        LoadingDialog.showLoading(getActivity(), "正在重置密码...");
    }

    public void showResetSuccess() {
        LoadingDialog.dismissLoading();
        showToast("重置密码成功");
    }

    public void hideLoading() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_btn:
                // The toolbar back button goes through the activity's back handling, which pops
                // the back stack to the previous form when an entry exists.
                getActivity().onBackPressed();
                break;
            case R.id.got_pw_set_new_btn:
                submitNewPassword();
                break;
        }
    }

    /*********************************************************************************************
     * EventBus receiver methods
     */

    public void onEventMainThread(ResetPasswordEvent event) {
        // Success dismisses the dialog and toasts, posts the login-state event, then closes the
        // whole host activity rather than just this page.
        if (event.state == DataEvent.SUCC) {
            showResetSuccess();

            EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGIN));
            getActivity().finish();
        } else if (event.state == DataEvent.FAIL) {
            hideLoading();
            showToast(event.msg == null ? "重置密码失败" : (String) event.msg);
        }
    }
}
