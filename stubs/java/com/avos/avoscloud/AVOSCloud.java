// Stand-in for the LeanCloud SDK's AVOSCloud: there is no cloud service here, so init does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    public static void initialize(Context context, String appId, String appKey) {
    }
}
