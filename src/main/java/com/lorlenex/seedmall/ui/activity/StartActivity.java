/*
 * Launch screen that only hosts the guide pages. GuideFragment is added to start_container on
 * creation and does the rest, so initViews and initData have nothing to do.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.BaseActivity;
import com.lorlenex.seedmall.ui.fragment.GuideFragment;

/**
 * Launcher and push target: shows the guide pages, whose last page opens MainActivity.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportFragmentManager().beginTransaction().add(R.id.start_container, new GuideFragment()).commit();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
