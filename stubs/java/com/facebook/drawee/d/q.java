// Stand-in for Fresco's scaling utilities (obfuscated com.facebook.drawee.d.q): the scale types
// that BannerAdapter and DraweeUtil pass to the hierarchy builder.
package com.facebook.drawee.d;

import android.widget.ImageView;

public class q {

    public static class b_2 {
        /** Stretches the drawable over the whole view (the banner placeholder). */
        public static final b_2 a = new b_2(ImageView.ScaleType.FIT_XY);
        /** Fills the view, cropping what is left over (cover images). */
        public static final b_2 g_3 = new b_2(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType scaleType;

        b_2(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }
}
