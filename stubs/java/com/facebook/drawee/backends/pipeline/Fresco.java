// Stand-in for Fresco's Fresco entry point (image loading SDK). Images are not fetched here, so
// initialization has nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
