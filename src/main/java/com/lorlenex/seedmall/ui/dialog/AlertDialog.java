/*
 * Builds a simple alert on a full-width window. The constructor inflates the layout and hides the
 * title, message and cancel button, leaving only the OK button. Each setter reveals its view, sets
 * its text and returns the dialog so calls can be chained. Both buttons dismiss the dialog through
 * onClick until a listener passed to a setter replaces that default.
 */
package com.lorlenex.seedmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lorlenex.seedmall.R;

public class AlertDialog extends Dialog implements View.OnClickListener {

    Context context = null;

    TextView titleView = null;
    TextView messageView = null;
    TextView okButton = null;
    TextView cancelButton = null;

    /**
     * Falls back to the TransparentDialog style.
     */
    public AlertDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public AlertDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        setContentView(R.layout.dialog_alert_layout);

        titleView = (TextView) findViewById(R.id.com_alert_title);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) findViewById(R.id.com_alert_messge);
        messageView.setVisibility(View.GONE);

        okButton = (TextView) findViewById(R.id.com_alert_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.com_alert_cancel);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);

        // Set after setContentView so the window spans the full screen width and is only as tall
        // as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

    }

    public AlertDialog setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }

    public AlertDialog setOkButton(String text, View.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(text);
        // A null listener keeps the default handler that dismisses; a non-null one replaces it,
        // and the caller then has to dismiss the dialog itself.
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Returns whether the dialog was showing; a dismiss that throws is swallowed and still returns
     * true.
     */
    public boolean dismissIfShowing() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
            return true;
        } else {
            return false;
        }
    }

    public AlertDialog setMessageText(String text) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);

        return this;
    }

    public AlertDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Default handler for both buttons while no custom listener has replaced it; both simply
     * dismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.com_alert_ok:
                dismissIfShowing();
                break;
            case R.id.com_alert_cancel:
                dismissIfShowing();
                break;
            default:
                break;
        }
    }
}
