/*
 * Builds a horizontal row of dot images, one per page, and marks one of them as selected. setup
 * rebuilds the row and selects the first dot, and setCurrent moves the selection by toggling the
 * selected state that each dot's selector background reacts to.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenex.seedmall.R;

public class DotIndicator extends LinearLayout implements PageIndicator {
	private int mCount = 0;
	private int mCurrent = 0;
	private ImageView[] mDots;

	public DotIndicator(Context context) {
		super(context);
	}

	@Override
	public void setup(int page_count,int alignment) {

        removeAllViews();
		this.setOrientation(LinearLayout.HORIZONTAL);

        // 0: 左对齐, 1: 居中, 2: 右对齐
        switch (alignment) {
            // Any alignment other than 0, 1 or 2 matches no case and keeps the gravity the layout
            // already had.
            case 0:
                setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
                break;
        }

		mCount = page_count;
		mDots = new ImageView[mCount];
		for (int i = 0; i < page_count; i++) {
			mDots[i] = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A left margin of 10 pixels spaces the dots apart, and the first dot is offset by it
			// as well.
			lp.setMargins(10, 0, 0, 0);
			mDots[i].setLayoutParams(lp);
			mDots[i].setBackgroundResource(R.drawable.selector_point_icon);
			this.addView(mDots[i]);
		}
		setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		// Out-of-range pages are ignored, so a setup with zero pages leaves nothing selected.
		if (current < 0 || current > mCount - 1) {
			return;
		}
		// setup does not reset mCurrent, so after rebuilding with fewer dots it can point past the
		// new array; this check skips the deselect in that case.
		if (mCurrent < mCount) {
			mDots[mCurrent].setSelected(false);
		}
		mDots[current].setSelected(true);
		mCurrent = current;
	}
}
