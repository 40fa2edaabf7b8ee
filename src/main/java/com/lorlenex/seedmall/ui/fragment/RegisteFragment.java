/*
 * Registration form: it first requests an SMS code for the phone number, then submits phone, code,
 * hashed password and nickname through UserController. Replies arrive as GetRegisterEvent and
 * RegisterEvent at the onEventMainThread handlers. A successful registration saves the returned
 * account, posts a login LoginStateChangeEvent and closes the host activity. The toolbar belongs
 * to the host CustomToolbarActivity, so initToolbar runs in initViews and again in onResume to
 * restore this fragment's title and hidden action text.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.GetRegisterEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.event.RegisterEvent;
import com.lorlenex.seedmall.log.SmsCodeTimer;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.widget.Toolbar;

/**
 * 注册界面：手机号、验证码、密码及昵称；注册成功即登录
 */
public class RegisteFragment extends BaseFragment implements View.OnClickListener {

    Toolbar toolbar;

    /**
     * Created on the first code request and bound to getCodeButton; released in onDestroy.
     */
    SmsCodeTimer codeTimer;

    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    EditText nicknameInput;

    TextView getCodeButton;

    private void initToolbar() {
        toolbar.setTitle("注册");
        toolbar.getActionTextView().setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registe;
    }

    @Override
    protected void initViews() {
        // The toolbar is the host activity's, so this cast requires the fragment to sit in a
        // CustomToolbarActivity.
        toolbar = ((CustomToolbarActivity) getActivity()).getToolbar();
        initToolbar();

        phoneInput = (EditText) findViewById(R.id.registe_input_phone);
        codeInput = (EditText) findViewById(R.id.registe_input_code);
        passwordInput = (EditText) findViewById(R.id.registe_input_password);
        nicknameInput = (EditText) findViewById(R.id.registe_input_nickname);
        getCodeButton = (TextView) findViewById(R.id.registe_get_code);
    }

    @Override
    protected void bindListeners() {
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.registe_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        // One timer is reused for every request; it is started right after the request is sent and
        // reset if the code request fails.
        if (codeTimer == null) {
            codeTimer = new SmsCodeTimer(getCodeButton);
        }
        UserController.getRegitserCodes(phone);
        codeTimer.start();
    }

    private void submitRegister() {
        String phone = phoneInput.getText().toString();
        // Fields are checked in the order phone, code, password, nickname; the first empty one
        // stops the submit with a toast, before any loading dialog is shown.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        String code = codeInput.getText().toString();
        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        String password = passwordInput.getText().toString();
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        String nickname = nicknameInput.getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        LoadingDialog.showLoading(getActivity(), "正在注册...");
        // The password is sent hashed together with the phone, as at login
        UserController.register(phone, code, HashUtils.md5Hex((phone + password).getBytes()), nickname);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another fragment in the same activity may have changed the shared toolbar, so its state
        // is set again on each resume.
        initToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registe_get_code:
                requestCode();
                break;
            case R.id.registe_btn:
                submitRegister();
                break;
        }
    }

    public void onEventMainThread(GetRegisterEvent event) {
        if (event.state == DataEvent.SUCC) {
            showToast("验证码已发送到指定手机，请注意查收");
        } else {
            // Resets the countdown started in requestCode, then shows the server message or a
            // default text.
            codeTimer.reset();
            showToast(event.msg == null ? "获取验证码失败" : (String) event.msg);
        }
    }

    public void onEventMainThread(RegisterEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == DataEvent.SUCC) {
            showToast("注册成功");
            // The account is saved before the login event is posted, so listeners that read
            // AccountManager see the new account.
            AccountManager.getInstance().saveAccount(event.data);
            EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGIN));
            // Registration doubles as login, so the whole host activity closes.
            getActivity().finish();
        } else {
            showToast(event.msg == null ? "注册失败" : (String) event.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // codeTimer is still null when no code was ever requested.
        if (codeTimer != null) {
            codeTimer.release();
        }
    }
}
