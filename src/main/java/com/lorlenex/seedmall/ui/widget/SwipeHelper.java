/*
 * Edge swipe to close an activity. attachToActivity moves the window's content view into a
 * SwipeLayout, which watches gestures that start within 20dp of the left edge, drags the content
 * right with the finger, and on release either slides it back or slides it out and finishes the
 * activity. Swiping is off when disabled, when the activity is its task's root, or while a slide
 * animation runs. mSwipeFinished tells callers whether a finish came from a swipe, and
 * prepareFinish undoes a partial slide before a normal finish.
 */
package com.lorlenex.seedmall.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：手指从屏幕左边缘向右滑动超过三分之一屏宽时，界面滑出并关闭Activity。
 * Like the back key in CustomToolbarActivity, it never closes the task's root activity.
 */
public class SwipeHelper {
    /**
     * Replaced in attachToActivity; SwipeLayout reads it to check isTaskRoot and to call finish.
     */
    private Activity mActivity;
    private boolean mSwipeEnabled = true;
    private boolean mSwipeFinished = false;
    private SwipeLayout mSwipeLayout;

    public SwipeHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Puts the window's content inside a layout that follows the edge swipe.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The decor's first child is the whole content; it must leave the decor before SwipeLayout
        // can take it, since a view can have one parent. A second call would wrap the SwipeLayout
        // itself.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mSwipeLayout = new SwipeLayout(activity);
        mSwipeLayout.addView(content);
        decor.addView(mSwipeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    /**
     * @return true when the activity was closed by a swipe
     */
    public boolean isSwipeFinished() {
        return mSwipeFinished;
    }

    /**
     * Called on a finish that is not a swipe: stops a running slide and puts the content back in
     * place, so the normal exit animation shows it whole.
     */
    public void prepareFinish() {
        if (mSwipeLayout != null) {
            // Does nothing before attachToActivity, when no layout exists yet.
            mSwipeLayout.reset();
        }
    }

    private class SwipeLayout extends FrameLayout {
        private final int mEdgeSize;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private boolean mFromEdge;
        private boolean mDragging;
        private ObjectAnimator mAnimator;

        SwipeLayout(Context context) {
            super(context);
            // Gestures that go down within 20dp of the left edge can start a swipe; at density 2
            // that is 40 pixels.
            mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private View getContent() {
            return getChildAt(0);
        }

        private boolean canSwipe() {
            // Blocks new drags while an animation runs, so a slide back or out is never
            // interrupted.
            return mSwipeEnabled && !mActivity.isTaskRoot() && (mAnimator == null || !mAnimator.isRunning());
        }

        /**
         * Starts dragging once the finger moved right by more than the touch slop and more than it
         * moved vertically.
         */
        private void checkDragStart(MotionEvent ev) {
            float dx = ev.getX() - mDownX;
            float dy = Math.abs(ev.getY() - mDownY);
            // With a touch slop of 16px, a move from the edge of dx 20 and dy 5 starts dragging;
            // dx 20 and dy 25 does not.
            if (mFromEdge && !mDragging && dx > mTouchSlop && dx > dy) {
                mDragging = true;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off, every touch goes to the children.
            if (!canSwipe()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // Each new gesture recomputes the edge flag and clears dragging.
                    mFromEdge = mDownX < mEdgeSize;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkDragStart(ev);
                    break;
            }
            // Returning true once dragging has begun takes the gesture from the children, which
            // get ACTION_CANCEL, and later events of that gesture go to onTouchEvent.
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!canSwipe()) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only when no child took the touch; keep following it if it began at
                    // the edge.
                    return mFromEdge;
                case MotionEvent.ACTION_MOVE:
                    checkDragStart(ev);
                    if (mDragging) {
                        // The content follows the finger but never moves left of its rest
                        // position.
                        getContent().setTranslationX(Math.max(0, ev.getX() - mDownX));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        // Only a real lift past a third of the width closes: on a 1080px wide
                        // layout the translation must exceed 360px. A cancel always slides back.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                                && getContent().getTranslationX() > getWidth() / 3) {
                            slideOut();
                        } else {
                            slide(0, null);
                        }
                    }
                    mFromEdge = false;
                    return true;
            }
            // Any other action, such as extra pointers, is consumed too.
            return true;
        }

        private void slideOut() {
            slide(getWidth(), new AnimatorListenerAdapter() {
                // reset cancels the animator, and a cancelled Animator also calls onAnimationEnd;
                // this flag keeps a cancelled slide-out from finishing the activity.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        // Set before finish() so isSwipeFinished already returns true inside the
                        // finish path.
                        mSwipeFinished = true;
                        mActivity.finish();
                    }
                }
            });
        }

        private void slide(float toX, Animator.AnimatorListener listener) {
            // Starts from the current translation, so a slide picks up wherever the drag left the
            // content; mAnimator is kept for canSwipe and reset.
            mAnimator = ObjectAnimator.ofFloat(getContent(), "translationX", getContent().getTranslationX(), toX);
            mAnimator.setDuration(200);
            if (listener != null) {
                mAnimator.addListener(listener);
            }
            mAnimator.start();
        }

        void reset() {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mDragging = false;
            // Puts the content back at rest even when no animation ever ran.
            getContent().setTranslationX(0);
        }
    }
}
