// Stand-in for Fresco's drawee hierarchy builder (obfuscated com.facebook.drawee.e.b_2), as
// BannerAdapter and DraweeUtil chain it: placeholder, actual-image scale type, build.
package com.facebook.drawee.e;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.d.q;

public class b_2 {

    private Drawable placeholder;
    private q.b_2 placeholderScaleType;
    private q.b_2 actualImageScaleType;

    public b_2(Resources resources) {
    }

    /** Sets the placeholder drawable and how it is scaled. */
    public b_2 a(Drawable placeholder, q.b_2 scaleType) {
        this.placeholder = placeholder;
        this.placeholderScaleType = scaleType;
        return this;
    }

    /** Sets how the actual image is scaled. */
    public b_2 e(q.b_2 scaleType) {
        this.actualImageScaleType = scaleType;
        return this;
    }

    /** Builds the hierarchy. */
    public Hierarchy t() {
        return new Hierarchy(placeholder, placeholderScaleType, actualImageScaleType);
    }
}
