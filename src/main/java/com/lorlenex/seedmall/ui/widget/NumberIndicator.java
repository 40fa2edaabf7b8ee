/*
 * Shows the page position as white text such as "3/5". setup stores the total and applies the
 * alignment, and setCurrent rewrites the text.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NumberIndicator extends TextView implements PageIndicator {
	private int mTotal;

	public NumberIndicator(Context context) {
		super(context);
	}

	@Override
	public void setup(int page_count,int alignment) {

        this.mTotal = page_count;
        this.setTextColor(Color.WHITE);

        // 0: 左对齐, 1: 居中, 2: 右对齐
        switch (alignment) {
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

        this.setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		// The index is zero-based, so current 2 with a total of 5 shows "3/5"; there is no range
		// check, and setup with zero pages shows "1/0".
		this.setText((current + 1) + "/" + this.mTotal);
	}
}
