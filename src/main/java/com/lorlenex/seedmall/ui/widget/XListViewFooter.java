/*
 * Footer view whose inflated container starts at height 0 and is sized directly through
 * setVisiableHeight, so it appears as the list is pulled up. setState switches between normal,
 * ready and loading by swapping the arrow and progress bar, rotating the arrow and changing the
 * hint. setLoadEnable(false) parks the footer in an all-loaded state that setState refuses to
 * leave until loading is enabled again.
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
 * 加载更多View
 */
public class XListViewFooter extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowView;
	private ProgressBar mProgressBar;
	/**
	 * While false, setState ignores every request.
	 */
	private boolean mLoadEnable = true;

	private TextView mHintView;
	private int mState = STATE_NORMAL;

	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;

	/**
	 * Both arrow rotations last 180 ms.
	 */
	private final int mRotateDuration = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	/**
	 * Set only by setLoadEnable(false), never through setState.
	 */
	public final static int STATE_UNABLE_LOAD = -1;

    private Context mContext;
    private View mContentView;
	/**
	 * Mirrors the container height so getVisiableHeight does not depend on layout.
	 */
	int mVisibleHeight = 0;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
        // 加载底部布局
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		// Height 0 keeps the footer collapsed until a pull sets a height.
		addView(mContainer, lp);
        // 设置加载布局的位置为向上加载
		setGravity(Gravity.TOP);

		// These lookups search the container, which is already a child at this point.
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
        mContext = context;

        mContentView = mContainer.findViewById(R.id.xlistview_footer_content);
		mArrowView = (ImageView) findViewById(R.id.xlistview_footer_arrow);

		// Turns the arrow back from 180 to 0 degrees; fillAfter on both animations keeps the arrow
		// in its end position afterwards.
		mRotateUpAnimation = new RotateAnimation(180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnimation.setDuration(mRotateDuration);
		mRotateUpAnimation.setFillAfter(true);
		mRotateDownAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnimation.setDuration(mRotateDuration);
		mRotateDownAnimation.setFillAfter(true);
    }

    public void hideContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        layoutParams.height = 0;
        mContentView.setLayoutParams(layoutParams);
    }

    public void showContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // The dp_60 dimension is converted to pixels for the content height.
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
        mContentView.setLayoutParams(layoutParams);
    }
	
	public int getVisiableHeight() {
		return mVisibleHeight;
	}

	public void setLoadEnable(boolean enable){
		this.mLoadEnable = enable;
		if(enable){
			// After a disable, mState is UNABLE_LOAD, which differs from STATE_NORMAL, so this
			// call goes through and restores the arrow and the normal hint.
			setState(STATE_NORMAL);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mArrowView.setVisibility(View.GONE);
			mHintView.setText(R.string.footer_load_more_hint_all);
			mState = STATE_UNABLE_LOAD;
		}
	}
	
	public void setState(int state) {
		// Requests for the current state return here, so the per-move setState calls do not
		// restart the arrow animations.
		if(!mLoadEnable || (state == mState )){
			return ;
		}
		if(state == STATE_LOADING){
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowView.clearAnimation();
			mArrowView.setVisibility(View.INVISIBLE);
		} else {
			// Every state other than loading shows the arrow and hides the progress bar.
			mArrowView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:
			// Going from ready back to normal turns the arrow up again.
			if (mState == STATE_READY) {
				mArrowView.startAnimation(mRotateUpAnimation);
			}
			if (mState == STATE_LOADING) {
				mArrowView.clearAnimation();
			}
			mHintView.setText(R.string.footer_load_more_hint_normal);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mArrowView.clearAnimation();
				mArrowView.startAnimation(mRotateDownAnimation);
				mHintView.setText(R.string.footer_load_more_hint_ready);
			}
			break;
		case STATE_LOADING:
			mHintView.setText(R.string.footer_load_more_hint_loading_next);
			break;
		default:
			break;
		}
		
		mState = state;
	}
	
	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		// Negative heights are clamped first, so 30 plus a -50 drag becomes 0.
		mVisibleHeight = height;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
}
