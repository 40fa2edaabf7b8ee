/*
 * Requests payment data for an order from the Alipay and weixin unifiedOrder endpoints, fetches
 * bank information, and forwards notice content for an order to the Alipay syncNotify endpoint.
 * Each method queues a FormRequest through mXrkService.addRequest and returns the task id. Each
 * reports through an anonymous TTBaseListener that posts a typed event carrying mTaskId on the
 * default EventBus, so subscribers match results to calls by id. Success handlers fill data with
 * the response body only when isReqSucc accepts the DTO. Failures post state 3, and getBankInfo
 * and postAlipayResult also add the error message.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.seedmall.dao.AlipayInfoDto;
import com.lorlenex.seedmall.dao.AlipayResultDto;
import com.lorlenex.seedmall.dao.BankInfoDto;
import com.lorlenex.seedmall.dao.WXPayInfoDto;
import com.lorlenex.seedmall.event.AlipayInfoEvent;
import com.lorlenex.seedmall.event.AlipayResultEvent;
import com.lorlenex.seedmall.event.BankInfoEvent;
import com.lorlenex.seedmall.event.WxPayInfoEvent;
import com.lorlenex.seedmall.log.Logger;

/**
 * Like OrdersController, every method is static and the class declares no fields of its own.
 */
public class PayController extends BaseController {

    /**
     * POSTs with the order id only in the URL path and no form parameters; order abc gives
     * .../payments/alipay/abc/unifiedOrder.
     */
    public static int getAlipayOrderPayInfo(final String order) {
        String url = String.format("https://api.shop.example/payments/alipay/%s/unifiedOrder", order);
        FormRequest o = new FormRequest(url,
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                AlipayInfoEvent alipayInfoEvent = new AlipayInfoEvent();
                alipayInfoEvent.id = mTaskId;
                alipayInfoEvent.state = 3;
                EventBus.getDefault().post(alipayInfoEvent);
            }

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "getAlipayOrderPayInfo data " + object);
                AlipayInfoDto data = (AlipayInfoDto) object;
                AlipayInfoEvent alipayInfoEvent = new AlipayInfoEvent();
                alipayInfoEvent.id = mTaskId;
                // Unlike the order handlers, there is no null check on getBody, so data may be set
                // to null even when isReqSucc accepts the response.
                if (isReqSucc(data, alipayInfoEvent)) {
                    alipayInfoEvent.data = data.getBody();
                }
                EventBus.getDefault().post(alipayInfoEvent);
            }
        });
        o.setResultClass(AlipayInfoDto.class);
        return mXrkService.addRequest(o);
    }


    /**
     * GET with no parameters, so concurrent calls are told apart only by the returned task id.
     */
    public static int getBankInfo() {
        FormRequest o = new FormRequest("https://api.shop.example/payments/bankInfo",
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                BankInfoEvent bankInfoEvent = new BankInfoEvent();
                bankInfoEvent.id = mTaskId;
                bankInfoEvent.state = 3;
                // Copies the error text so subscribers can show why the request failed;
                // getAlipayOrderPayInfo and getOrderPayInfo post no message.
                bankInfoEvent.msg = error.getMessage();
                EventBus.getDefault().post(bankInfoEvent);
            }

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "getBankInfo data " + object);
                BankInfoDto data = (BankInfoDto) object;
                BankInfoEvent bankInfoEvent = new BankInfoEvent();
                bankInfoEvent.id = mTaskId;
                if (isReqSucc(data, bankInfoEvent)) {
                    bankInfoEvent.data = data.getBody();
                }
                EventBus.getDefault().post(bankInfoEvent);
            }
        });
        o.setResultClass(BankInfoDto.class);
        return mXrkService.addRequest(o);
    }

    public static int getOrderPayInfo(final String order) {
        // Same shape as getAlipayOrderPayInfo against the weixin path; the result arrives as
        // WxPayInfoEvent.
        String url = String.format("https://api.shop.example/payments/weixin/%s/unifiedOrder", order);
        FormRequest o = new FormRequest(url,
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                WxPayInfoEvent wxPayInfoEvent = new WxPayInfoEvent();
                wxPayInfoEvent.id = mTaskId;
                wxPayInfoEvent.state = 3;
                EventBus.getDefault().post(wxPayInfoEvent);
            }

            @Override
            public void success(Object object) {
                WXPayInfoDto data = (WXPayInfoDto) object;
                WxPayInfoEvent wxPayInfoEvent = new WxPayInfoEvent();
                wxPayInfoEvent.id = mTaskId;
                if (isReqSucc(data, wxPayInfoEvent)) {
                    wxPayInfoEvent.data = data.getBody();
                }
                EventBus.getDefault().post(wxPayInfoEvent);
            }
        });
        o.setResultClass(WXPayInfoDto.class);
        return mXrkService.addRequest(o);
    }

    /**
     * orderId goes into the path and noticeContent is sent unchanged as a form parameter of the
     * same name; on an accepted response the body lands in AlipayResultEvent.data.
     */
    public static int postAlipayResult(String orderId, String noticeContent) {
        String url = String.format("https://api.shop.example/payments/alipay/%s/syncNotify", orderId);
        FormRequest o = new FormRequest(url,
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                Logger.logInfo(TAG, "postAlipayResult data " + error.getMessage());
                AlipayResultEvent alipayResultEvent = new AlipayResultEvent();
                alipayResultEvent.id = mTaskId;
                alipayResultEvent.state = 3;
                alipayResultEvent.msg = error.getMessage();
                EventBus.getDefault().post(alipayResultEvent);
            }

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "postAlipayResult data " + object);
                AlipayResultDto data = (AlipayResultDto) object;
                AlipayResultEvent alipayResultEvent = new AlipayResultEvent();
                alipayResultEvent.id = mTaskId;
                if (isReqSucc(data, alipayResultEvent)) {
                    alipayResultEvent.data = data.getBody();
                }
                EventBus.getDefault().post(alipayResultEvent);
            }
        });
        o.setResultClass(AlipayResultDto.class);
        o.addParam("noticeContent", noticeContent);
        return mXrkService.addRequest(o);
    }
}
