// Stand-in for the Meiqia SDK's message manager (obfuscated com.meiqia.core.b_2). It holds the
// messages this process has received; receiveMessage is how a message arrives (a test calls it, as
// the Meiqia service would), and it is announced with the SDK's "new_msg_received_action" broadcast.
package com.meiqia.core;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.c.e_2;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    static final List<e_2> messages = new ArrayList<>();

    private final Context context;

    private b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** Stores a received message and broadcasts its id to the app. */
    public void receiveMessage(e_2 message) {
        synchronized (messages) {
            messages.add(message);
        }
        Intent intent = new Intent("new_msg_received_action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgId", message.d());
        context.sendBroadcast(intent);
    }

    /** The held message with this id, or null. */
    public e_2 a(String messageId) {
        synchronized (messages) {
            for (e_2 message : messages) {
                if (message.d().equals(messageId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Called when the serving agent changes; the held messages stay as they are. */
    public void a() {
    }
}
