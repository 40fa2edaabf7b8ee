/*
 * Posts one system notification per call from an ItemInfo, and a tap on it starts the caller's
 * intent. The single shared instance hands out increasing ids so that notifications do not replace
 * each other. On Android O and later, a channel is created before the builder that uses it.
 */
package com.lorlenex.seedmall.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorlenex.seedmall.model.ItemInfo;

/**
 * Posts a system notification: the item's title is its heading, its alert the text, and a tap
 * starts the given intent.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "seedmall_message";
    private static NotificationHelper instance;
    private int nextId = 1;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public synchronized void showNotification(Context context, ItemInfo item, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is also the PendingIntent request code, so each notification keeps its own
        // intent instead of FLAG_UPDATE_CURRENT overwriting the extras of an earlier one.
        int id = nextId++;
        // The intent can be started from a non-activity context, which requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, so it is added only on those versions.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so this
            // runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(item.getTitle())
                .setContentText(item.getAlert())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
