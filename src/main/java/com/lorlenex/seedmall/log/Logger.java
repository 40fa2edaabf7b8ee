/*
 * Thin wrappers over android.util.Log at debug and info level, passing tag and message unchanged.
 */
package com.lorlenex.seedmall.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
