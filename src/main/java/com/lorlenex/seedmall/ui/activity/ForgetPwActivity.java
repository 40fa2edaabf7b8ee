/*
 * Password-recovery screen that only sets its layout and title; initData and initViews add no
 * behavior.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class ForgetPwActivity extends CustomToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        setTitle("找回密码");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }
}
