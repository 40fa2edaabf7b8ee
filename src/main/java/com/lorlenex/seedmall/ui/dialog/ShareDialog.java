/*
 * Bottom sheet that shares a goods item to WeChat chat, WeChat Moments, QQ or Qzone. The
 * constructor casts the context to BaseActivity, inflates the layout, binds the buttons, then
 * creates the Tencent and WeChat API clients. The caller must set goods before a button is tapped,
 * because each share method returns silently while it is null. Each share sends the item's detail
 * link with a shared flag appended through the matching SDK, and the dialog dismisses right after.
 * QQ and Qzone results show as toasts through qqListener; nothing here handles the WeChat result.
 */
package com.lorlenex.seedmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.extend.BaseActivity;

import java.util.ArrayList;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Item to share; can be set directly or through setGoods.
     */
    public GoodsEntity goods;

    /** QQ share start */
    Tencent tencent = null;

    /**
     * Used by both the QQ and Qzone shares; it shows its toasts on the owning activity, since the
     * dialog is already dismissed by then.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showToast(activity, "分享已取消");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showToast(activity, "分享失败");
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showToast(activity, "分享完成");
        }
    };

    /** QQ share end */

    public ShareDialog(Context context) {
        this(context, R.style.dialogButtom);
    }

    public ShareDialog(Context context, int style) {
        super(context, style);
        // Throws ClassCastException when the context is not a BaseActivity. It is assigned before
        // the SDK clients below, which are created with it.
        activity = (BaseActivity) context;
        initDialog(context);

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // The final true asks the WeChat SDK to check the app signature; registerApp must run
        // before sendReq is used.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true );
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Appends shared=true with & when the URL already has a query, otherwise with ?; "a/b" becomes
     * "a/b?shared=true" and "a/b?id=7" becomes "a/b?id=7&shared=true".
     */
    private String appendSharedFlag(String url) {
        return url + (url.contains("?") ? "&" : "?") + "shared=true";
    }

    private void initCustomViews() {

    }

    // ************** 微信分享 **********************************************

    private IWXAPI wxApi;

    /**
     * Returns without sharing when goods is unset, and shows a toast when WeChat is missing.
     * Otherwise it sends a webpage message whose title is the item name and whose description is
     * the app name.
     */
    private void shareToWeixin(int scene) { // scene 0： 微信聊天面板， 1： 朋友圈

        if (goods == null) {
            return;
        }

        boolean installed = wxApi.isWXAppInstalled();

        if (!installed) {
            ToastUtils.showToast(activity, "您还未安装微信客户端");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = appendSharedFlag(goods.getDetail_url());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = goods.getName();
        msg.description = activity.getResources().getString(R.string.app_name);

        // The thumbnail is the app icon decoded from resources, not the item's cover.
        msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, which WeChat returns in
        // its response to match it to this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }


    BaseActivity activity;

    private void initDialog(Context context) {
        setContentView(R.layout.dialog_share_layout);
        initCustomViews();
        bindClickListeners();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void bindClickListeners() {
        findViewById(R.id.share_cancel).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_pyq).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
    }

    /**
     * Sends the name as the title, the merchant name as the summary, the flagged detail URL and
     * the cover. Here imageUrl is a single string, while Qzone takes a list.
     */
    private void shareToQq() {
        if (goods == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", goods.getName());
        params.putString("summary", goods.getMerchant_name());
        params.putString("targetUrl", appendSharedFlag(goods.getDetail_url()));
        params.putString("imageUrl", goods.getCover());
        params.putString("appName", activity.getResources().getString(R.string.app_name));

        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Qzone reads imageUrl as a string list, so the single cover is wrapped in one; no summary is
     * sent.
     */
    private void shareToQzone() {
        if (goods == null) {
            return;
        }

        final Bundle params = new Bundle();
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(goods.getCover());


        params.putInt("req_type", 1);
        params.putString("title", goods.getName());
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putString("targetUrl", appendSharedFlag(goods.getDetail_url()));
        params.putStringArrayList("imageUrl", imgs);

        tencent.shareToQzone(activity, params, qqListener);
    }

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }


    /**
     * Each share button starts its share and then dismisses at once, whatever the share did.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin:
                shareToWeixin(0);
                dismiss();
                break;

            case R.id.share_weixin_pyq:
                shareToWeixin(1);
                dismiss();
                break;

            case R.id.share_qq:
                shareToQq();
                dismiss();
                break;

            case R.id.share_qqzone:
                shareToQzone();
                dismiss();
                break;

            case R.id.share_cancel:
                dismiss();
                break;

            default:
                break;
        }
    }
}
