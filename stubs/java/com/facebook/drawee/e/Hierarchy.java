// Stand-in for Fresco's drawee hierarchy (the type the builder com.facebook.drawee.e.b_2 builds and
// SimpleDraweeView.setHierarchy takes; callers never name it).
package com.facebook.drawee.e;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.d.q;

public class Hierarchy {

    public final Drawable placeholder;
    public final q.b_2 placeholderScaleType;
    public final q.b_2 actualImageScaleType;

    Hierarchy(Drawable placeholder, q.b_2 placeholderScaleType, q.b_2 actualImageScaleType) {
        this.placeholder = placeholder;
        this.placeholderScaleType = placeholderScaleType;
        this.actualImageScaleType = actualImageScaleType;
    }
}
