/*
 * Order payment screen. Each button shows a loading dialog and asks PayController for Alipay,
 * WeChat or bank details, and the answers come back as EventBus events handled on the main thread.
 * For Alipay, the SDK result is sent to the server with postAlipayResult, and the returned
 * AlipayResultEvent decides success. onPayFinished then shows a toast, posts PayResultEvent and
 * closes the screen only when the order is paid. WeChat is launched only after checking that its
 * app is installed, and bank details fill a text view that is made visible once they arrive.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.MyApplication;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.PayController;
import com.lorlenex.seedmall.entity.BankInfoEntity;
import com.lorlenex.seedmall.entity.OrderDetailEntity;
import com.lorlenex.seedmall.event.AlipayInfoEvent;
import com.lorlenex.seedmall.event.AlipayResultEvent;
import com.lorlenex.seedmall.event.BankInfoEvent;
import com.lorlenex.seedmall.event.PayResultEvent;
import com.lorlenex.seedmall.event.WxPayInfoEvent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.pay.PayResponse;
import com.lorlenex.seedmall.pay.PayUtil;
import com.lorlenex.seedmall.pay.result.PayCallback;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

/**
 * Pays the order in the "data" extra by Alipay or WeChat, or shows the bank-transfer details.
 * The Alipay outcome is posted as PayResultEvent for the order screens.
 */
public class PayAcitivty extends CustomToolbarActivity {

    OrderDetailEntity order;

    TextView bankInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("订单支付");
        // The order is expected as a Serializable "data" extra; initViews and every button read
        // its id directly.
        order = (OrderDetailEntity) getIntent().getSerializableExtra("data");
        // Registered for the screen's whole life so the four onEventMainThread handlers receive
        // the controller's answers; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.pay_order_id)).setText("订单号：" + order.getOrder_id());
        ((TextView) findViewById(R.id.pay_total_price)).setText("应付金额：￥" + order.getTotal_price());
        bankInfoView = (TextView) findViewById(R.id.pay_bank_info);
    }

    @Override
    public void initData() {
        findViewById(R.id.pay_alipay_btn).setOnClickListener(this);
        findViewById(R.id.pay_wechat_btn).setOnClickListener(this);
        findViewById(R.id.pay_bank_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_alipay_btn:
                LoadingDialog.showLoading(this, "正在获取支付信息...");
                PayController.getAlipayOrderPayInfo(order.getOrder_id());
                break;
            case R.id.pay_wechat_btn:
                LoadingDialog.showLoading(this, "正在获取支付信息...");
                PayController.getOrderPayInfo(order.getOrder_id());
                break;
            case R.id.pay_bank_btn:
                LoadingDialog.showLoading(this, "正在获取银行信息...");
                PayController.getBankInfo();
                break;
        }
    }

    private void onPayFinished(boolean paid, String message) {
        LoadingDialog.dismissLoading();
        // A paid order shows the success text; otherwise the given message is shown, or the
        // default text when the message is null.
        ToastUtils.showToast(this, paid ? "支付成功" : (message == null ? "支付未完成" : message));
        // Posted for both outcomes; only success finishes, so after a failure the user stays here
        // and can try another method.
        EventBus.getDefault().post(new PayResultEvent(paid));
        if (paid) {
            finish();
        }
    }

    public void onEventMainThread(AlipayInfoEvent event) {
        // Only state 1 with data carries the pay information; anything else ends the wait with a
        // failure toast.
        if (event.state == 1 && event.data != null) {
            // The callback comes on the payment thread; the result is reported from the main thread.
            PayUtil.payByAlipay(this, event.data, new PayCallback() {
                @Override
                public void onPayResult(final PayResponse response) {
                    MyApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // SDK code 0 is not final: the result goes to the server, and the
                            // loading dialog stays up until AlipayResultEvent arrives.
                            if (response.getCode() == 0) {
                                PayController.postAlipayResult(order.getOrder_id(), response.getResult());
                            } else {
                                onPayFinished(false, response.getMessage());
                            }
                        }
                    });
                }
            });
        } else {
            LoadingDialog.dismissLoading();
            ToastUtils.showToast(this, "获取支付信息失败");
        }
    }

    public void onEventMainThread(AlipayResultEvent event) {
        if (event.state == 1) {
            // Success needs state 1 and pay_status 1 in the returned data; for example, state 1
            // with pay_status 0 gives the default "支付未完成" toast.
            onPayFinished(event.data != null && event.data.getPay_status() == 1, null);
        } else {
            // The server's message becomes the toast, or the default text when it is null.
            onPayFinished(false, (String) event.msg);
        }
    }

    public void onEventMainThread(WxPayInfoEvent event) {
        // Dismissed first because every branch ends the wait here.
        LoadingDialog.dismissLoading();
        // An IWXAPI is created only to ask whether WeChat is installed; when it is missing, a
        // failed PayResultEvent is posted, but the screen stays open.
        if (event.state == 1 && event.data != null
                && !WXAPIFactory.createWXAPI(this, event.data.getAppid()).isWXAppInstalled()) {
            onPayFinished(false, "您还未安装微信客户端");
        } else if (event.state == 1 && event.data != null) {
            // WeChat reports the outcome to its own entry screen, not back here.
            PayUtil.payByWeChat(this, event.data);
        } else {
            // This failure only shows a toast and posts no PayResultEvent, like the failure branch
            // of the Alipay info handler.
            ToastUtils.showToast(this, "获取支付信息失败");
        }
    }

    public void onEventMainThread(BankInfoEvent event) {
        LoadingDialog.dismissLoading();
        if (event.state == 1 && event.data != null) {
            BankInfoEntity bank = event.data;
            bankInfoView.setText("开户名：" + bank.getAccount_name() + "\n账号：" + bank.getAccount_no()
                    + "\n开户行：" + bank.getBank_name());
            // The bank panel becomes visible only once details have arrived.
            bankInfoView.setVisibility(View.VISIBLE);
        } else {
            // Uses the server's message when there is one.
            ToastUtils.showToast(this, event.msg == null ? "获取银行信息失败" : (String) event.msg);
        }
    }
}
