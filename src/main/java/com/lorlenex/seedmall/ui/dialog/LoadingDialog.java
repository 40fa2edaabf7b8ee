/*
 * Shows a single app-wide loading indicator with an optional message and an animated image. The
 * static instance holds the dialog currently shown. Each show call first dismisses and clears the
 * previous one, so only one is tracked at a time, and dismissLoading closes it from anywhere
 * without a reference. The overridden BaseDialog hooks set the layout, look up the views, keep the
 * dialog non-cancelable and centred, then fill in the text and start the animation.
 */
package com.lorlenex.seedmall.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.ui.extend.BaseDialog;

public class LoadingDialog extends BaseDialog{

    private String message;
    private TextView messageText;
    private ImageView loadingImage;
    /**
     * Last dialog created by either show method, or null once dismissed.
     */
    private static LoadingDialog instance;

    public LoadingDialog(Context context, String message){
        super(context, R.style.loadingDialog);
        this.message = message;
    }

    /**
     * Show loading dialog with a specified message.
     * <p/>
     * Any loading dialog shown before is dismissed first.
     * The back key still closes it.
     */
    public static LoadingDialog showLoading(Context context, final String message){
        dismissInstance();

        instance = new LoadingDialog(context, message);
        // Not cancelable, so the dialog's own back handling does nothing; back still reaches
        // onBackPressed below, which closes it.
        instance.setCancelable(false);
        instance.show();
        return instance;
    }

    /**
     * Show loading dialog with a specified message.
     * <p/>
     * Any loading dialog shown before is dismissed first.
     * All key presses, back included, are swallowed.
     */
    public static LoadingDialog showLoadingUncancelable(Context context, final String message){
        dismissInstance();

        instance = new LoadingDialog(context, message);
        instance.setCancelable(false);
        // Returning true consumes every key, back included, before onBackPressed runs. The dialog
        // then closes only through dismissLoading or the next show call.
        instance.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        instance.show();
        return instance;
    }

    /**
     * Dismiss the loading dialog currently shown.
     */
    public static void dismissLoading(){
        dismissInstance();
    }

    /**
     * The null check makes repeated calls harmless.
     */
    private static void dismissInstance() {
        if(instance != null){
            try {
                if(instance.isShowing()){
                    instance.dismiss();
                }
            } catch (Exception e) {
                Logger.logInfo("LoadingDialog", "safeCloseDialog Exception " + e.getMessage());
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            instance = null;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void initData() {
        messageText = (TextView) findViewById(R.id.loadingTextView);
        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
    }

    @Override
    protected void bindListeners() {
        // Repeats the non-cancelable setting from inside the dialog.
        setCancelable(false);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    protected void loadData() {
        messageText.setText(message);
        // A null or empty message hides the text and leaves only the image; that image's
        // background must be an AnimationDrawable, or the cast that follows fails.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        ((AnimationDrawable)loadingImage.getBackground()).start();
    }

    /**
     * The dialog is not cancelable, so super alone does not close it; dismissLoading closes it and
     * also clears the static instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissLoading();
    }
}
