package com.lorlenex.seedmall.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

/**
 * Opens the customer-service chat. The customized id of the last chat is kept in PrefsStore under
 * "im_last_customizedid", where MessageReceiver reads it for a new-message notification.
 */
public class MeiqiaHelper {

    public static Intent createChatIntent(Context context, String customizedId, HashMap<String, String> clientInfo) {
        // This is stored before the chat opens and replaces any earlier id, so MessageReceiver
        // sees the latest chat.
        PrefsStore.getInstance().putValue("im_last_customizedid", customizedId);
        Intent intent = new Intent(context, MQConversationActivity.class);
        intent.putExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        // A null clientInfo just leaves the extra out.
        if (clientInfo != null) {
            intent.putExtra("clientInfo", clientInfo);
        }
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startChat(Context context, String customizedId, HashMap<String, String> clientInfo) {
        context.startActivity(createChatIntent(context, customizedId, clientInfo));
    }
}
