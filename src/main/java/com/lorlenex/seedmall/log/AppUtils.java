/*
 * Hides the soft keyboard for a window and checks whether a given activity class is at the top of
 * the foreground task.
 */
package com.lorlenex.seedmall.log;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class AppUtils {

    public static void hideKeyboard(Window window) {
        View view = window.getCurrentFocus();
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the activity on top of the app's foreground task has the given class name.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is fetched; the null and empty checks return false when no task
        // comes back.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
