/*
 * A phone-and-password login form, shown inside the host activity's root container. submitLogin
 * checks both fields, and login sends the hashed credentials through UserController and opens a
 * loading dialog. The result comes back as a LoginEvent handled on the main thread. On success the
 * account is saved, a login state change is broadcast and the activity closes; on failure the
 * dialog closes and the server message, or a default text, is shown. The forgot-password link
 * pushes the next fragment onto the back stack.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.Account;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.LoginEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.widget.Toolbar;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	Toolbar toolbar;
	EditText phoneInput;
	EditText passwordInput;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login;
	}

	private void setupToolbar() {
		toolbar.setTitle("登录");
		toolbar.getActionTextView().setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		// Borrows the host's shared toolbar, so the host must be a CustomToolbarActivity. onResume
		// applies the title again, since sibling fragments in the same host set their own title on
		// this toolbar.
		toolbar = ((CustomToolbarActivity) getActivity()).getToolbar();
		setupToolbar();

		phoneInput = (EditText) findViewById(R.id.login_input_phone);
		passwordInput = (EditText) findViewById(R.id.login_input_password);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forget_pw).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Stops at the first empty field with a toast, so the password is checked only once a phone
	 * number is present.
	 */
	private void submitLogin() {
		final String phone = phoneInput.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}

		final String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		login(phone, password);
	}

	private void openForgetPassword() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.root_view, new GotPw1Fragment(), "GOTPW1");
		ft.addToBackStack(null);
		ft.commit();
	}



	public void showLoginProgress() {
		LoadingDialog.showLoading(getActivity(), "正在登录...");
	}

	public void onLoginSuccess(){
		LoadingDialog.dismissLoading();
		showToast("登录成功");
		getActivity().finish();
	}

	public void hideLoginProgress(){
		LoadingDialog.dismissLoading();
	}

	// The password is sent hashed together with the account name
	public void login(String account,String password){
		// The digest covers the account and password joined together. For account "a" and password
		// "b" it is taken over the bytes of "ab", in the platform default charset.
		UserController.login(account, HashUtils.md5Hex((account+password).getBytes()));
		showLoginProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		setupToolbar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			submitLogin();
			break;
			case R.id.login_forget_pw:
				openForgetPassword();
				break;
		default:
			break;
		}
	}

	public void onEventMainThread(LoginEvent event){
		// Only SUCC and FAIL are handled; any other state leaves the loading dialog open.
		if(event.state ==DataEvent.SUCC){
			onLoginSuccess();
			Account account = event.data;
			AccountManager.getInstance().saveAccount(account);

			EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGIN));
			getActivity().finish();
		}else if(event.state == DataEvent.FAIL){
			hideLoginProgress();
			// Falls back to a fixed failure text when the event carries no message.
			showToast(event.msg == null ? "登录失败" : (String) event.msg);

		}
	}
}
