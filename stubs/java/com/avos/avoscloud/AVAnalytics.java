// Stand-in for the LeanCloud SDK's AVAnalytics: nothing is reported, every call does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    public static void enableCrashReport(Context context, boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentStart(String name) {
    }

    public static void onFragmentEnd(String name) {
    }

    public static void onEvent(Context context, String event) {
    }
}
