package com.lorlenex.seedmall.log;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts 60 seconds down on the "get code" button, which stays disabled meanwhile; at the end, or
 * on reset, the button gets its text back and is enabled again.
 */
public class SmsCodeTimer {
    /**
     * Button text from construction; reset restores it.
     */
    private TextView button;
    private CharSequence buttonText;
    private CountDownTimer timer;

    public SmsCodeTimer(TextView button) {
        this.button = button;
        this.buttonText = button.getText();
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 400 ms left shows 1 and 1,400 ms left shows 2. The label never
                // reads 0 before onFinish.
                SmsCodeTimer.this.button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        button.setText("60秒后重发");
        timer.start();
    }

    public void reset() {
        // Cancels first, so no later tick can overwrite the restored text.
        timer.cancel();
        button.setEnabled(true);
        button.setText(buttonText);
    }

    public void release() {
        timer.cancel();
    }
}
