// Stand-in for the Meiqia SDK's client manager (obfuscated com.meiqia.core.a_2). Lookups answer
// from the messages held by com.meiqia.core.b_2, through the callback on the main thread.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.c.e_2;
import com.meiqia.core.d.g;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    /** Stops the client; nothing runs in the background here. */
    public void a() {
    }

    /** The latest messages (at most count) sent up to the given time, oldest first. */
    public void a(long before, int count, g callback) {
        List<e_2> found = new ArrayList<>();
        synchronized (b_2.messages) {
            for (e_2 message : b_2.messages) {
                if (message.e() <= before) {
                    found.add(message);
                }
            }
        }
        if (found.size() > count) {
            found = new ArrayList<>(found.subList(found.size() - count, found.size()));
        }
        answer(callback, found);
    }

    /** The messages of the conversation with this customized id; an empty id means every conversation. */
    public void a(String customizedId, g callback) {
        List<e_2> found = new ArrayList<>();
        synchronized (b_2.messages) {
            for (e_2 message : b_2.messages) {
                if (customizedId.isEmpty() || customizedId.equals(message.a())) {
                    found.add(message);
                }
            }
        }
        answer(callback, found);
    }

    private static void answer(final g callback, final List<e_2> messages) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(messages);
            }
        });
    }
}
