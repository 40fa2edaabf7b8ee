/*
 * Dialog base whose onCreate runs four subclass hooks in a fixed order: initViews, initData,
 * bindListeners, then loadData. Start and stop are logged under the class-name tag.
 */
package com.lorlenex.seedmall.ui.extend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class BaseDialog extends Dialog {

	private static final String TAG = BaseDialog.class.getName();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void bindListeners();

	protected abstract void loadData();

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must exist before data fills them, listeners are bound next,
		// and loading comes last.
		initViews();
		initData();
		bindListeners();
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

}
