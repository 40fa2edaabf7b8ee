// Stand-in for the Meiqia SDK's chat screen: a plain Activity that shows the customized id of the
// conversation it was opened for.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    /** Intent extra holding the customized id of the conversation. */
    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID));
        setContentView(view);
    }
}
