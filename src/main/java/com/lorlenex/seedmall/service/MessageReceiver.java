/*
 * Reacts to three chat broadcast actions. For a new message it looks up the message by msgId
 * through b_2.a(context).a and logs three of its fields. If MQConversationActivity is not on top,
 * it also posts a type-5 notification that opens chat with the id stored under
 * "im_last_customizedid". The agent-change action calls b_2.a(context).a() with no arguments, and
 * the typing action does nothing.
 */
package com.lorlenex.seedmall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.core.b_2;
import com.meiqia.core.c.e_2;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.lorlenex.seedmall.log.AppUtils;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.log.MeiqiaHelper;
import com.lorlenex.seedmall.log.PrefsStore;
import com.lorlenex.seedmall.model.ItemInfo;
import com.lorlenex.seedmall.notification.NotificationHelper;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("new_msg_received_action".equals(action)) {
            String msgId = intent.getStringExtra("msgId");
            e_2 message = b_2.a(context).a(msgId);
            Logger.logInfo("xxxxxxx", message.d()+"  "+message.h()+" "+message.b());
            // No notification is posted while that conversation screen is in front.
            if(!AppUtils.isTopActivity(context, MQConversationActivity.class.getName())) {
            	
            	String id = PrefsStore.getInstance().getString("im_last_customizedid");
            	ItemInfo item = new ItemInfo();
            	// Type 5 is the chat type, the same case that handlePushData in CommonReceiver
            	// routes to a chat intent. The alert reads "You have a reply from customer
            	// service" and the title "Customer service message".
            	item.setType(5);
            	item.setAlert("您有来自客服的回复");
    			item.setTitle("客服消息");
    			item.setContent(id);
                Intent chatIntent = MeiqiaHelper.createChatIntent(context, id, null);
                NotificationHelper.getInstance().showNotification(context, item, chatIntent);
            }
        } else if ("agent_inputting_action".equals(action)) {
            // agent typing state is not shown
        } else if ("agent_change_action".equals(action)) {
            b_2.a(context).a();
        }

    }
}
