package com.lorlenex.seedmall.log;

import android.app.Activity;
import android.content.Intent;

import com.lorlenex.seedmall.ui.activity.LoginActivity;

/**
 * Sends a user who is not logged in to the login screen.
 */
public class LoginGuard {

    public static void requireLogin(Activity activity) {
        // The calling activity stays on the back stack, so leaving the login screen returns to it.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
