/*
 * An entry screen offering login or registration. Each button replaces the host's root view
 * content with the matching fragment and pushes the change onto the back stack, so Back returns
 * here. The host toolbar is retitled on creation and again on each resume.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.widget.Toolbar;

public class LoginHomeFragment extends BaseFragment implements View.OnClickListener {
	Toolbar toolbar;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login_home_layout;
	}

	private void setupToolbar() {
		toolbar.setTitle("注册登录");
		toolbar.getActionTextView().setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		// The cast means this fragment only works inside a CustomToolbarActivity.
		toolbar = ((CustomToolbarActivity) getActivity()).getToolbar();
		setupToolbar();
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.login_home_login_btn).setOnClickListener(this);
		findViewById(R.id.login_home_register_btn).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public String getTitle() {
		return null;
	}

	private void openLogin() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.root_view, new LoginFragment(), "LOGIN");
		ft.addToBackStack(null);
		ft.commit();
	}

	private void openRegister() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.root_view, new RegisteFragment(), "REGISTER");
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied again because the pushed login and register fragments set their own title on the
		// same toolbar.
		setupToolbar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_home_login_btn:
			openLogin();
			break;
		case R.id.login_home_register_btn:
			openRegister();
			break;
		default:
			break;
		}
	}

}
