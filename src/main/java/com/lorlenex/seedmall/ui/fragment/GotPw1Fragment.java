/*
 * Password-recovery form with phone, SMS code and a new password entered twice. The get-code
 * button sends the phone to UserController.getForgetPwCodes and starts an SmsCodeTimer on that
 * button. Submit checks the fields, shows a loading dialog and sends the phone, the code and an
 * MD5 hex of phone plus password. Results come back as EventBus events on the main thread. A reset
 * success saves the returned account, posts a login-state event and finishes the activity. An
 * SMS-login success instead opens GotPwSetNewFragment.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.Account;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.GetForgetPwCodeEvent;
import com.lorlenex.seedmall.event.LoginBySmsCodeEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.event.ResetPasswordEvent;
import com.lorlenex.seedmall.log.SmsCodeTimer;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.Toolbar;

/**
 * 找回密码界面：手机号、验证码及新密码
 */
public class GotPw1Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Borrowed from the host activity rather than from this fragment's layout, so it is shared
     * with any other fragment the host shows.
     */
    Toolbar toolbar;

    /**
     * Created on the first valid code request and reused after that. It is reset when a code
     * request fails and released in onDestroy.
     */
    SmsCodeTimer codeTimer;

    EditText phoneInput;
    EditText codeInput;

    EditText newPwInput;
    EditText confirmPwInput;

    TextView getCodeButton;
    TextView nextButton;

    private void initToolbar() {
        // Hides the toolbar's action text, because this page has no toolbar action.
        toolbar.setTitle("找回密码");
        toolbar.getActionTextView().setVisibility(View.GONE);
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();

        // With an empty phone, only a toast is shown: no request is sent and the timer does not
        // start.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else {

            if (codeTimer == null) {
                codeTimer = new SmsCodeTimer(getCodeButton);
            }
            // The countdown starts right after the request is dispatched, before any reply. A
            // failure event resets it.
            UserController.getForgetPwCodes(phone);
            codeTimer.start();
        }
    }

    private void submitResetPassword() {

        String phone = phoneInput.getText().toString();

        // Checks run in the order phone, code, password, then match. The first failure shows its
        // toast and returns, so only one message appears.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        String code = codeInput.getText().toString();

        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        String password = newPwInput.getText().toString();

        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        if (!password.equals(confirmPwInput.getText().toString())) {
            showToast("两次输入的密码不同，请重新输入");
            return;
        }

        LoadingDialog.showLoading(getActivity(), "正在重置密码...");

        // The password is hashed together with the phone. For example, phone "100" and password
        // "ab" hash the bytes of "100ab" in the platform default charset.
        UserController.resetPassword(phone, code, HashUtils.md5Hex((phone + password).getBytes()));
    }

    private void showSetNewPasswordPage() {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replaces the content of root_view and adds the change to the back stack, so back returns
        // to this form.
        transaction.replace(R.id.root_view, new GotPwSetNewFragment(), "GOTPWSETNEWPW");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_got_pw_layout;
    }

    @Override
    protected void initViews() {
        // Fails with a ClassCastException unless the host is a CustomToolbarActivity.
        toolbar = ((CustomToolbarActivity) getActivity()).getToolbar();
        initToolbar();

        phoneInput = (EditText) findViewById(R.id.got_pw_input_phone);
        codeInput = (EditText) findViewById(R.id.got_pw_input_code);

        newPwInput = (EditText) findViewById(R.id.got_pw_set_new_input_pw_1);
        confirmPwInput = (EditText) findViewById(R.id.got_pw_set_new_input_pw_2);

        getCodeButton = (TextView) findViewById(R.id.got_pw_get_code);
        nextButton = (TextView) findViewById(R.id.got_pw_btn);
    }

    @Override
    protected void bindListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    public void hideLoadingAfterLogin() {
        LoadingDialog.dismissLoading();
    }

    /**
     * Dismisses the loading dialog before the error toast, so a failed attempt leaves the form
     * usable.
     */
    public void showCodeError() {
        LoadingDialog.dismissLoading();
        showToast("输入的验证码错误，请重新输入");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume so the title and hidden action are restored when this fragment
        // returns from the back stack over a shared toolbar.
        initToolbar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.got_pw_get_code:
                requestCode();
                break;
            case R.id.got_pw_btn:
                submitResetPassword();
                break;
        }
    }

    public void onEventMainThread(GetForgetPwCodeEvent event) {
        if (event.state == DataEvent.SUCC) {
            showToast("验证码已发送到指定手机，请注意查收");
        } else {
            // Resetting the timer lets the button be used again at once after a failed request.
            // The event message is cast to String.
            codeTimer.reset();
            showToast((String) event.msg);
        }
    }

    public void onEventMainThread(LoginBySmsCodeEvent event) {
        if (event.state == DataEvent.SUCC) {
            hideLoadingAfterLogin();

            // The login-state event is posted before switching to the new-password page.
            EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGIN));
            showSetNewPasswordPage();

        } else if (event.state == DataEvent.FAIL) {
            showCodeError();
        }
    }

    /**
     * 重置密码成功后保存账号并发出登录状态变化事件
     */
    public void onEventMainThread(ResetPasswordEvent event) {
        if (event.state == DataEvent.SUCC) {
            LoadingDialog.dismissLoading();
            showToast("重置密码成功");
            Account account = event.data;

            AccountManager.getInstance().saveAccount(account);
            EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGIN));
            getActivity().finish();

        } else if (event.state == DataEvent.FAIL) {
            // On failure, two toasts appear: the code-error message from showCodeError, then the
            // event message or a default text.
            showCodeError();
            showToast(event.msg == null ? "重置密码失败" : (String) event.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is released only if it was created, then dropped, so its callbacks cannot
        // touch the destroyed view.
        if (codeTimer != null) {
            codeTimer.release();
        }
        codeTimer = null;
    }
}
