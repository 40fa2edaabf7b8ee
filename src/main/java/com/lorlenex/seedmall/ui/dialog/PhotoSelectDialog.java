/*
 * Offers a bottom sheet with camera, album and cancel buttons. The constructor inflates the
 * layout, binds the buttons to this dialog's onClick, and pins the window full-width at the
 * bottom. The chosen source is reported through an optional PhotoSelectListener, and every button
 * closes the dialog.
 */
package com.lorlenex.seedmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.lorlenex.seedmall.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener{

    private Button cameraButton;
    private Button albumButton;
    protected Button cancelButton;
    /**
     * Optional; while it is null, camera and album clicks only dismiss the dialog.
     */
    private PhotoSelectListener listener;

    public PhotoSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private void findViews() {
        cameraButton = (Button) findViewById(R.id.btn_carmera);
        albumButton = (Button) findViewById(R.id.btn_album);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    private void initDialog(Context context) {
        setContentView(R.layout.dialog_select_photo);
        // Must run before bindClickListeners, which calls setOnClickListener on the buttons found
        // here.
        findViews();
        bindClickListeners();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void bindClickListeners() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_carmera:
                // The listener runs before dismiss, while the dialog is still showing.
                if(listener != null){
                    listener.onCameraSelected();
                }
                this.dismiss();
                break;
            case R.id.btn_album:
                if(listener != null){
                    listener.onAlbumSelected();
                }
                this.dismiss();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the two photo sources; cancel has no callback.
     */
    public interface PhotoSelectListener{
        void onAlbumSelected();
        void onCameraSelected();
    }
}
