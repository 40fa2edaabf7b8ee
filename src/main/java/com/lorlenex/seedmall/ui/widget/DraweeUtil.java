/*
 * Gives a SimpleDraweeView a new hierarchy built from the context's resources and configured with
 * the common_default_icon drawable and the q.b_2.g_3 value, so every view passed in gets the same
 * setup.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;

import com.facebook.drawee.d.q;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;

/**
 * 加载网络图片公共类
 */
public class DraweeUtil {

    public static void applyDefaultHierarchy(Context context, SimpleDraweeView drawee) {
        com.facebook.drawee.e.b_2 builder =
                new com.facebook.drawee.e.b_2(context.getResources());
        drawee.setHierarchy(builder
                .a(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.common_default_icon), q.b_2.g_3)
                .e(q.b_2.g_3)
                .t());
    }
}
