/*
 * The account tab shows the user's avatar, nickname and pending-order badges, plus entries to
 * order lists, follows, addresses, points, history and account settings. refreshUserState copies
 * the login state from AccountManager into isLoggedIn and fills the header. For logged-in users it
 * also asks OrderStatusPresenter for counts, which come back through showOrderStatusCount. It runs
 * at load, on every resume and on each LoginStateChangeEvent, and gated entries send guests to the
 * login screen instead. Event handlers also update the avatar and nickname directly when those
 * change elsewhere.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.Account;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.view.OrderStatusView;
import com.lorlenex.seedmall.presenter.OrderStatusPresenter;
import com.lorlenex.seedmall.entity.OrderStatuCountEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.event.UpdateHeadimgEvent;
import com.lorlenex.seedmall.event.UpdateNicknameEvent;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.ui.activity.AccountMgrActivity;
import com.lorlenex.seedmall.ui.activity.AddressListActivity;
import com.lorlenex.seedmall.ui.activity.FollowListActivity;
import com.lorlenex.seedmall.ui.activity.GoodsHistoryActivity;
import com.lorlenex.seedmall.ui.activity.IntegralActivity;
import com.lorlenex.seedmall.ui.activity.LoginActivity;
import com.lorlenex.seedmall.ui.activity.OrderGoodsListActivity;
import com.lorlenex.seedmall.ui.activity.OrderListActivity;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.BaseFragment;

public class MeFragment extends BaseFragment implements View.OnClickListener, OrderStatusView {
	TextView nicknameView;
	TextView pendingPayCountView;
	TextView pendingReceiveCountView;
	TextView pendingRateCountView;
	SimpleDraweeView avatarView;
	OrderStatusPresenter presenter;

	/**
	 * A cached copy of the login state. Click handlers read this field rather than AccountManager,
	 * so it is only as fresh as the last refreshUserState call.
	 */
	boolean isLoggedIn = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	private void refreshUserState() {
		isLoggedIn = AccountManager.getInstance().isLoggedIn();
		if (isLoggedIn) {
			showUserInfo();
		} else {
			showGuestState();
		}
		setOrderCountsVisible(isLoggedIn);
	}

	private void showUserInfo() {
		final Account user = AccountManager.getInstance().getAccount();
		// Only reached after AccountManager reported a login; the account is used without a null
		// check.
		nicknameView.setText(user.nickname);
		avatarView.setImageURI(Uri.parse(user.headimg));
	}

	private void showGuestState() {
		nicknameView.setText("未登录");
		avatarView.setImageResource(R.drawable.common_default_avater);
	}

	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Every open method here except openGoodsHistory checks isLoggedIn and falls back to
	 * gotoLogin, so browsing history is the only entry a guest can reach.
	 */
	private void openFollowList() {
		if (isLoggedIn) {
			startActivity(new Intent(getActivity(), FollowListActivity.class));
		} else {
			gotoLogin();
		}
	}

	private void openPendingPayOrders() {
		if (isLoggedIn) {
			OrderListActivity.openUnpaidList(getActivity());
		} else {
			gotoLogin();
		}
	}

	private void openPendingRateOrders() {
		if (isLoggedIn) {
			OrderGoodsListActivity.openAppraiseCenter(getActivity());
		} else {
			gotoLogin();
		}
	}

	private void openAfterSale(){
		if(isLoggedIn){
			OrderGoodsListActivity.openAfterSale(getActivity());
		}else{
			gotoLogin();
		}
	}

	private void openAllOrders() {
		if (isLoggedIn) {
			OrderListActivity.openAllOrders(getActivity());
		} else {
			gotoLogin();
		}
	}

	private void openPendingReceiveOrders() {
		if (isLoggedIn) {
			OrderListActivity.openUndeliveredList(getActivity());
		} else {
			gotoLogin();
		}
	}

	private void openIntegral() {
		if (isLoggedIn) {
			startActivity(new Intent(getActivity(), IntegralActivity.class));
		} else {
			gotoLogin();
		}
	}

	private void openGoodsHistory() {
		startActivity(new Intent(getActivity(), GoodsHistoryActivity.class));
	}

	private void openAddressList() {
		if (isLoggedIn) {
			startActivity(new Intent(getActivity(), AddressListActivity.class));
		} else {
			gotoLogin();
		}
	}

	private void openAccountMgrIfLoggedIn() {
		if (isLoggedIn) {
			openAccountMgr();
		} else {
			gotoLogin();
		}
	}

	private void openAccountMgr() {
		startActivity(new Intent(getActivity(), AccountMgrActivity.class));
	}

	// Logged-in users get their order counts loaded; guests get the badges hidden
	private void setOrderCountsVisible(boolean visible) {
		// The logged-in branch leaves the badges as they are; showOrderStatusCount shows or hides
		// each one once counts arrive. A presenter is created only if none exists yet.
		if (visible) {
			if(presenter == null){
				presenter = new OrderStatusPresenter(this);
			}
			presenter.loadStatusCount();
		} else {
			pendingPayCountView.setVisibility(View.GONE);
			pendingReceiveCountView.setVisibility(View.GONE);
			pendingRateCountView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		avatarView = (SimpleDraweeView) findViewById(R.id.mine_userinfo_avater);
		nicknameView = (TextView) findViewById(R.id.mine_userinfo_nickname);
		pendingPayCountView = (TextView) findViewById(R.id.mine_fun_item_dfk_count);
		pendingReceiveCountView = (TextView) findViewById(R.id.mine_fun_item_dsh_count);
		pendingRateCountView = (TextView) findViewById(R.id.mine_fun_item_dpj_count);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.mine_fun_item_spgz).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_dfk).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_dsh).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_dpj).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_sh).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_wddd).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_dzgl).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_wdjf).setOnClickListener(this);
		findViewById(R.id.mine_fun_item_lljl).setOnClickListener(this);
		findViewById(R.id.mine_userinfo_mgr).setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// The presenter is created before refreshUserState, so the count request has one to use;
		// onDestroy relies on it being non-null.
		presenter = new OrderStatusPresenter(this);
		refreshUserState();
	}

	@Override
	public String getTitle() {
		return "";
	}


	@Override
	public void showOrderStatusCount(OrderStatuCountEntity entity) {
		// Counts are dropped for guests or a null result, so a response arriving after logout
		// cannot bring back badges that setOrderCountsVisible hid.
		if (!isLoggedIn || entity == null) return;
		Logger.logInfo("MeFragment setOrderStatusCount", "" + entity.getPending_pay_count());
		// Each badge shows only for a count above zero; a count of 0, such as no unpaid orders,
		// hides it.
		if (entity.getPending_pay_count() > 0) {
			pendingPayCountView.setVisibility(View.VISIBLE);
			pendingPayCountView.setText(String.valueOf(entity.getPending_pay_count()));
		} else {
			pendingPayCountView.setVisibility(View.GONE);
		}
		if (entity.getPending_rate_count() > 0) {
			pendingRateCountView.setVisibility(View.VISIBLE);
			pendingRateCountView.setText(String.valueOf(entity.getPending_rate_count()));
		} else {
			pendingRateCountView.setVisibility(View.GONE);
		}
		if (entity.getPending_recv_count() > 0) {
			pendingReceiveCountView.setVisibility(View.VISIBLE);
			pendingReceiveCountView.setText(String.valueOf(entity.getPending_recv_count()));
		} else {
			pendingReceiveCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beginLoading(){}

	@Override
	public void onResume() {
		super.onResume();
		// Reading the state again on resume picks up a login or logout made in another activity,
		// such as the login screen started by gotoLogin.
		refreshUserState();
	}

	@Override
	public void endLoading() {
	}

	@Override
	public void showError() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar and nickname taps lead to login only for guests; for a logged-in user they do
		// nothing.
		case R.id.mine_userinfo_avater:
		case  R.id.mine_userinfo_nickname:
			if (!isLoggedIn) {
				gotoLogin();
			}
			break;
		case R.id.mine_userinfo_mgr:
			openAccountMgrIfLoggedIn();
			break;

		case R.id.mine_fun_item_spgz:
			openFollowList();
			break;
		case R.id.mine_fun_item_dfk:
			openPendingPayOrders();
			break;
		case R.id.mine_fun_item_dsh:
			openPendingReceiveOrders();
			break;
		case R.id.mine_fun_item_dpj:
			openPendingRateOrders();
			break;
		case R.id.mine_fun_item_sh:
			openAfterSale();
			break;
		case R.id.mine_fun_item_wddd:
			openAllOrders();
			break;
		case R.id.mine_fun_item_dzgl:
			openAddressList();
			break;
		case R.id.mine_fun_item_wdjf:
			openIntegral();
			break;
		case R.id.mine_fun_item_lljl:
			openGoodsHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * A login or logout elsewhere lands here and runs the full refresh again, including the count
	 * request.
	 */
	public void onEventMainThread(LoginStateChangeEvent event){
		refreshUserState();
	}

	public void onEventMainThread(UpdateHeadimgEvent event){
		// The shared loading dialog is closed for any result, and the new avatar URI is applied
		// only on success.
		LoadingDialog.dismissLoading();
		if(event.state == DataEvent.SUCC){
			String headImg = event.data;
			avatarView.setImageURI(Uri.parse(headImg));
		}
	}

	public void onEventMainThread(UpdateNicknameEvent event){
		if(event.state == DataEvent.SUCC){
			nicknameView.setText(event.data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// presenter.unregister is called before this fragment leaves the EventBus, after which its
		// onEventMainThread handlers stop receiving events.
		presenter.unregister();
		EventBus.getDefault().unregister(this);
	}
}
