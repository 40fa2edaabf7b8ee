/*
 * AppCompat activity that creates a SwipeHelper in onCreate and attaches it in onPostCreate.
 * isSwipeEnabled and setSwipeEnabled delegate to that helper, so they need onCreate to have run.
 * finish chooses the exit transition from the swipe state.
 */
package com.lorlenex.seedmall.ui.extend;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.widget.SwipeHelper;

public class SwipeActivity extends AppCompatActivity {

    private SwipeHelper swipeHelper;

    /**
     * @return true if swipe enabled
     */
    public boolean isSwipeEnabled() {
        // Throws if called before onCreate, since swipeHelper is still null.
        return swipeHelper.isSwipeEnabled();
    }

    /**
     * @param enabled whether swipe is enabled
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeHelper.setSwipeEnabled(enabled);
    }

    @Override
    public void finish() {
        super.finish();
        // After a completed swipe gesture, no exit animation is played. Otherwise, and whenever
        // swipe is disabled, the activity slides out to the right, and an unfinished swipe is
        // prepared with prepareFinish first.
        if (isSwipeEnabled()) {
            if (swipeHelper.isSwipeFinished()) {
                overridePendingTransition(0, 0);
            } else {
                swipeHelper.prepareFinish();
                overridePendingTransition(0, R.anim.activity_right_out);
            }
        } else {
            overridePendingTransition(0, R.anim.activity_right_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeHelper(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.attachToActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
