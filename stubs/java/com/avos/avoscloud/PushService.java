// Stand-in for the LeanCloud SDK's PushService: there is no push service here, so subscribing does
// nothing.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> activity) {
    }
}
