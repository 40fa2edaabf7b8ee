/*
 * Keeps the signed-in account both as a cached Account object and in the default
 * SharedPreferences. The lazily built singleton loads the cache once. saveAccount replaces the
 * cached object and writes every field, setValue changes one field and then one key, and logout
 * wipes both. All writes pass through writeValue, which skips null and empty strings, so those
 * never overwrite stored values.
 */
package com.lorlenex.seedmall;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lorlenex.seedmall.controller.BaseController;

import java.util.HashMap;
import java.util.Iterator;

public class AccountManager {
    private static SharedPreferences prefs;
    private static Account account = null;

    private AccountManager() {
        // prefs and account are static but set only here, so they are usable once getInstance has
        // built the singleton, and this requires MyApplication to have been constructed.
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        account = loadAccount();
    }

    public static AccountManager getInstance() {
        return AccountManager.InstanceHolder.instance;
    }

    private void writeValue(SharedPreferences.Editor editor, AccountKey key, Object value) {
        if (value instanceof String) {
            // A null string fails every instanceof test and an empty one fails this check, so both
            // leave the stored value untouched; values of other types are not written at all.
            if (isValidValue(key, (String) value)) {
                editor.putString(key.getKey(), (String) value);
            }
        } else if (value instanceof Integer) {
            editor.putInt(key.getKey(), (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key.getKey(), (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key.getKey(), (long) value);
        }

        // Applied after each single value, so writeAll commits its shared editor asynchronously
        // once per key.
        editor.apply();
    }

    private void writeAll(HashMap<AccountKey, Object> dataMap) {
        if (dataMap != null && !dataMap.isEmpty()) {
            Iterator<AccountKey> iterator = dataMap.keySet().iterator();
            SharedPreferences.Editor editor = prefs.edit();

            while (iterator.hasNext()) {
                AccountKey accountKey = iterator.next();
                Object value = dataMap.get(accountKey);
                writeValue(editor, accountKey, value);
            }
        }
    }

    private boolean isValidValue(AccountKey accountKey, String value) {
        switch (accountKey) {
            case ID:
            case PHONE:
            case TOKEN:
            case NICKNAME:
            case HEADIMG:
            case BIRTHDAY:
                // Every key, GENDER included through the fall-through, gets the same rule: the
                // string must be non-null and non-empty.
                return !TextUtils.isEmpty(value);
            case GENDER:
        }
        return !TextUtils.isEmpty(value);
    }

    private void updateCached(AccountKey accountKey, Object value) {
        // The value must match the field's type: an Integer for GENDER, and a String or null
        // otherwise. A mismatched type throws ClassCastException, and a null gender throws
        // NullPointerException on unboxing.
        switch (accountKey) {
            case ID:
                account.user_id = (String) value;
                break;
            case PHONE:
                account.phone = (String) value;
                break;
            case TOKEN:
                account.token = (String) value;
                break;
            case NICKNAME:
                account.nickname = (String) value;
                break;
            case HEADIMG:
                account.headimg = (String) value;
                break;
            case GENDER:
                account.gender = (int) value;
                break;
            case BIRTHDAY:
                account.birthday = (String) value;
                break;
            case ADDRESS_ID:
                account.address_id = (String) value;
                break;

        }
    }

    private Account loadAccount() {
        Account result = new Account();
        // Missing keys give null strings and a gender of 0; versionCode is never stored, so it
        // stays 0.
        result.user_id = prefs.getString(AccountKey.ID.getKey(), null);
        result.token = prefs.getString(AccountKey.TOKEN.getKey(), null);
        result.phone = prefs.getString(AccountKey.PHONE.getKey(), null);
        result.nickname = prefs.getString(AccountKey.NICKNAME.getKey(), null);
        result.headimg = prefs.getString(AccountKey.HEADIMG.getKey(), null);
        result.gender = prefs.getInt(AccountKey.GENDER.getKey(), 0);
        result.birthday = prefs.getString(AccountKey.BIRTHDAY.getKey(), null);
        result.address_id = prefs.getString(AccountKey.ADDRESS_ID.getKey(), null);

        return result;
    }

    public synchronized void saveAccount(Account account) {
        if (account != null) {
            // The caller's object itself becomes the cache, so later changes to it show up in
            // getAccount without being persisted.
            AccountManager.account = account;
            HashMap<AccountKey, Object> dataMap = new HashMap<AccountKey, Object>();
            dataMap.put(AccountKey.ID, account.user_id);
            dataMap.put(AccountKey.PHONE, account.phone);
            dataMap.put(AccountKey.TOKEN, account.token);
            dataMap.put(AccountKey.NICKNAME, account.nickname);
            dataMap.put(AccountKey.HEADIMG, account.headimg);
            dataMap.put(AccountKey.GENDER, account.gender);
            dataMap.put(AccountKey.BIRTHDAY, account.birthday);
            dataMap.put(AccountKey.ADDRESS_ID, account.address_id);

            writeAll(dataMap);
        }
    }

    public synchronized void setValue(AccountKey accountKey, Object value) {
        updateCached(accountKey, value);
        writeValue(prefs.edit(), accountKey, value);
    }

    public synchronized Account getAccount() {
        // Returns the live cached instance, not a copy, and falls back to an empty Account only if
        // the cache is null.
        return account == null ? new Account() : account;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccount().token);
    }

    public synchronized void logout() {
        // clear() removes every entry in the default preferences file, not only the account keys.
        prefs.edit().clear().apply();
        account = new Account();
        //清除基础框架中的缓存
        BaseController.logout();
    }

    public enum AccountKey {
        ID("user_id"), PHONE("phone"), TOKEN("token"),
        NICKNAME("nickname"), HEADIMG("headimg"), GENDER("gender"), BIRTHDAY("birthday"), ADDRESS_ID("address_id");

        private String key;

        AccountKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded by getInstance; the JVM runs this initializer
         * exactly once, even with concurrent callers.
         */
        public static AccountManager instance = new AccountManager();
    }
}
