/*
 * Pull-to-refresh header whose visible part is a container whose height a caller sets through
 * setVisiableHeight; the content is bottom-aligned, so it is revealed from the bottom as the
 * height grows. setState moves between normal, ready and refreshing, swapping arrow and progress
 * bar, turning the arrow up on ready and back down on return to normal, and setting the hint text.
 * A call with the current state does nothing.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenex.seedmall.R;

/**
 * 下拉刷新View
 */
public class XListHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private int mState = STATE_NORMAL;

	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;

	/**
	 * Duration in milliseconds of each arrow turn.
	 */
	private final int mRotateDuration = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	public XListHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// The container starts at height 0, so the header is hidden until pulled.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(mContainer, lp);
		// 内容贴着底部，随下拉逐渐露出
		setGravity(Gravity.BOTTOM);

		mArrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both rotations turn about the arrow's centre; fillAfter keeps the end angle, so the
		// arrow stays pointing up until the down animation or clearAnimation.
		mRotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnimation.setDuration(mRotateDuration);
		mRotateUpAnimation.setFillAfter(true);
		mRotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnimation.setDuration(mRotateDuration);
		mRotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 0: 下拉刷新, 1: 松开即可刷新, 2: 正在刷新
	 */
	public void setState(int state) {
		// Ignoring repeats keeps the arrow from restarting its rotation when the same state is set
		// again and again during a pull.
		if (state == mState) {
			return;
		}
		// REFRESHING swaps the arrow for the progress bar; every other state shows the arrow.
		if (state == STATE_REFRESHING) {
			mArrowView.clearAnimation();
			mArrowView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Only a READY to NORMAL change turns the arrow back; from REFRESHING its animation is
			// just cleared.
			if (mState == STATE_READY) {
				mArrowView.startAnimation(mRotateDownAnimation);
			}
			if (mState == STATE_REFRESHING) {
				mArrowView.clearAnimation();
			}
			mHintView.setText("下拉刷新");
			break;
		case STATE_READY:
			// Clearing first restarts the up turn from 0 even while the down turn is still
			// running.
			mArrowView.clearAnimation();
			mArrowView.startAnimation(mRotateUpAnimation);
			mHintView.setText("松开即可刷新");
			break;
		case STATE_REFRESHING:
			mHintView.setText("正在刷新...");
			break;
		default:
			break;
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, which hides the header fully; the new height takes
		// effect on the next layout.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height last set, which starts at 0 from initView.
		return mContainer.getLayoutParams().height;
	}
}
