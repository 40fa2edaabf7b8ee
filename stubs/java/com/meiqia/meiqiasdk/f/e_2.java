// Stand-in for the Meiqia customer-service SDK's configuration entry (obfuscated
// com.meiqia.meiqiasdk.f.e_2). Messages are held in this process (com.meiqia.core.b_2), so there is
// no service to connect and init has nothing to do.
package com.meiqia.meiqiasdk.f;

import android.content.Context;

import com.meiqia.core.d.h;
import com.meiqia.meiqiasdk.e.a_2;

public class e_2 {

    /** Initializes the SDK with the app key. */
    public static void a(Context context, String appKey, a_2 uiConfig, h callback) {
    }
}
