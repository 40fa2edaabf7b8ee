/*
 * Starts payments through the Alipay and WeChat SDKs. payByAlipay runs the blocking Alipay task on
 * a new thread, turns its result map into a PayResponse and hands it to the callback on that same
 * worker thread, so callers must move to the UI thread before touching views. payByWeChat copies
 * the server-issued prepay fields into a PayReq and sends it, returning nothing and reporting no
 * result.
 */
package com.lorlenex.seedmall.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlenex.seedmall.entity.AlipayInfoEntity;
import com.lorlenex.seedmall.entity.WXPayEntity;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.pay.result.AlipayResult;
import com.lorlenex.seedmall.pay.result.PayCallback;

import java.util.Map;

public class PayUtil {
	public static void payByAlipay(final Activity activity,final AlipayInfoEntity orderInfo,
						 final PayCallback callback) {
		// 在子线程中调起支付宝支付
		new Thread() {

			@Override
			public void run() {
				// payV2 blocks until the user finishes or leaves the Alipay screen, which is why
				// it runs off the main thread; true asks the SDK to show its loading view.
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay
						.payV2(orderInfo.getPay_string(), true);

				Logger.logInfo("PayUtil", "result " + result);

				AlipayResult alipayResult = new AlipayResult(result);

				PayResponse response = new PayResponse();

                response.setResult(alipayResult.toJson2());

				// Status 9000 gives code 0; any other status, including a missing one, gives code
				// 1 with the SDK memo as the message.
				if ("9000".equals(alipayResult.getResultStatus())) {
                    response.setCode(0);
                    response.setMessage("支付成功");
				} else {
                    response.setCode(1);
                    response.setMessage(alipayResult.getMemo());
				}

				// The callback is optional and is invoked on this worker thread.
				if (callback != null) {
					callback.onPayResult(response);
				}
			}
		}.start();
	}

	public static void payByWeChat(final Activity activity,WXPayEntity entity) {
		PayReq req = new PayReq();
		//创建一个PayReq和相关的属性
		//IWXAPI 是第三方app和微信通信的openapi接口
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, entity.getAppid());

		// Each field is copied unchanged from the server entity, because the sign was computed
		// over these exact values.
		req.appId = entity.getAppid();
		req.partnerId = entity.getPartnerid();
		req.prepayId = entity.getPrepayid();
		req.packageValue = entity.getPkg();
		req.nonceStr = entity.getNoncestr();
		req.timeStamp=entity.getTimestamp();;
		req.sign = entity.getSign();
		msgApi.sendReq(req);
	}
}
