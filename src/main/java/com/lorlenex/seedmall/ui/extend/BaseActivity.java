/*
 * Base for the app's screens. Each instance is pushed onto ActivityStack in onCreate and removed
 * in onDestroy, and resume and pause are reported to AVAnalytics. Subclass initViews and then
 * initData run from onPostCreate, after SwipeActivity has attached its swipe helper. Starting
 * another activity plays the left-slide transition, and the back key plays the right-slide one.
 * finish may close a different activity, the root that ActivityStack reports for this one.
 */
package com.lorlenex.seedmall.ui.extend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.avos.avoscloud.AVAnalytics;
import com.lorlenex.seedmall.ActivityStack;
import com.lorlenex.seedmall.R;

public abstract class BaseActivity extends SwipeActivity {

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void finish() {
        // When ActivityStack reports another activity as the root for this one, that activity's
        // finish is called and this one is not finished here. Only when this activity is its own
        // root does the normal finish path in SwipeActivity run.
        Activity rootActivity = ActivityStack.getInstance().getRootActivity(this);
        if (rootActivity == this)
            super.finish();
        else
            rootActivity.finish();
        // Requests a collection after every finish, whichever activity was actually finished.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Starts as true so the back key is always reported as consumed. Only other keys fall
        // through to the platform's result.
        boolean handled = true;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                // Runs after onBackPressed, so this right-slide transition replaces whatever
                // transition finish set.
                overrideRightAnimation();
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // super runs first so the swipe helper is attached before the subclass hooks. Running the
        // hooks here, not in onCreate, lets them find views that the subclass set in its own
        // onCreate.
        super.onPostCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(this);
    }

    protected void overrideLeftAnimation() {
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }

    protected void overrideRightAnimation() {
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overrideLeftAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideLeftAnimation();
    }
}
