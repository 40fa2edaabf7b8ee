/*
 * Turns push broadcasts into notifications that open a screen when tapped. onReceive accepts one
 * action and passes the string extra to handlePushData. handlePushData parses that string as JSON
 * into an ItemInfo and picks a destination activity from the numeric type. It puts the content
 * field into that activity's intent as a URL, goods id, order id, article id or chat id. A
 * notification is shown only when type 1 to 5 built an intent; any other type, or a payload that
 * fails to parse, ends with no notification.
 */
package com.lorlenex.seedmall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.core.d.h;
import com.meiqia.meiqiasdk.f.e_2;
import com.lorlenex.seedmall.constant.Constants;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.log.MeiqiaHelper;
import com.lorlenex.seedmall.model.ItemInfo;
import com.lorlenex.seedmall.notification.NotificationHelper;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.OrderDetailActivity;
import com.lorlenex.seedmall.ui.activity.WebviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonReceiver extends BroadcastReceiver {

    public static final String TAG = CommonReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Logger.logDebug(TAG, "action = " + action);

        // Only this action is handled; every other action is logged and then dropped.
        if (action.equals("com.lorlenex.seedmall.MESSAGE")) {
            // The payload is the string extra stored under this key and is handed on unchanged.
            String data = intent.getStringExtra("com.avos.avoscloud.Data");
            Logger.logDebug(TAG, "push data = " + data);
            handlePushData(context, data);
        }
    }

    private void handlePushData(Context context, String data) {

        Logger.logDebug(TAG, "push data = " + data);

        try {
            JSONObject rootObject = new JSONObject(data);
            // The opt getters give an empty string or 0 for missing keys, so a payload without
            // "type" reaches the default branch and shows nothing.
            ItemInfo item = new ItemInfo();
            item.setTitle(rootObject.optString("title"));
            item.setAlert(rootObject.optString("alert"));
            item.setType(rootObject.optInt("type"));
            item.setContent(rootObject.optString("content"));
    		item.setData(rootObject.optString("data"));
            
    		Logger.logInfo("---------", "content id :: "+item.getContent());
    		
            Intent intent = null;
            // Example: {"type":2,"content":"88"} builds a GoodsDetailActivity intent with extra
            // "id" set to "88", and the notification uses the parsed title and alert.
            switch (item.getType()) {
                case 1:
                    intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", item.getContent());
                    break;
                case 2:
                    intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("id", item.getContent());
                    break;
                case 3:
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_id", item.getContent());
                    break;
                case 4:
                    intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("id", item.getContent());
                    break;
                case 5:
                    // Type 5 first calls e_2.a with an anonymous h whose two a methods have empty
                    // bodies, then builds the chat intent from the content with no extra info.
                    e_2.a(context, Constants.MEIQIA_KEY, new com.meiqia.meiqiasdk.e.a_2(), new h() {
                        @Override
                        public void a(String s) {

                        }

                        @Override
                        public void a(int i, String s) {

                        }
                    });
                    intent = MeiqiaHelper.createChatIntent(context, item.getContent(), null);
                    break;
                default:
                    break;
            }

            // The intent is still null for unknown types, which skips the notification.
            if (intent != null) {
                NotificationHelper.getInstance().showNotification(context, item, intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
