package com.lorlenex.seedmall.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenex.seedmall.MyApplication;

/**
 * App key/value store. It keeps its own preferences file, so AccountManager.logout(), which clears
 * the default preferences, leaves these keys alone.
 */
public class PrefsStore {
    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore() {
        // MyApplication must exist before the first getInstance call.
        prefs = MyApplication.getInstance().getSharedPreferences("seedmall_store", Context.MODE_PRIVATE);
    }

    /**
     * It is synchronized so two threads cannot create two instances.
     */
    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public void putValue(String key, boolean value) {
        // apply writes to disk in the background, and reads right after already see the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * @return the stored text, or null when the key is absent
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
