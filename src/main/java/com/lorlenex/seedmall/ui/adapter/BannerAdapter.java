/*
 * Supplies banner pages for LoopPagerAdapter. createView builds a new SimpleDraweeView for each
 * page, giving it a hierarchy built by the b_2 builder from R.drawable.test_banner. It tags each
 * view with its AdImages, so a click listener can read the ad from the view it receives. For a
 * missing item it returns null, and the base class then adds no page.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.AdImages;
import com.lorlenex.seedmall.log.StringUtils;

public class BannerAdapter extends LoopPagerAdapter<AdImages> {

    Context context;
    private View.OnClickListener clickListener;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener is read only when a page is created, so pages built before this call keep the
     * listener they had, or none.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public View createView(ViewGroup container, int position) {
        AdImages ad = getItemAt(position);
        View view = null;

        if (ad != null) {
            SimpleDraweeView drawee = new SimpleDraweeView(context);
            drawee.setHierarchy(
                    new com.facebook.drawee.e.b_2(context.getResources())
                            .a(ContextCompat.getDrawable(context, R.drawable.test_banner),
                                    com.facebook.drawee.d.q.b_2.a)
                            .e(com.facebook.drawee.d.q.b_2.g_3)
                            .t());

            drawee.setTag(ad);

            if (clickListener != null) {
                drawee.setOnClickListener(clickListener);
            }

            // An empty image string leaves the view with no URI set.
            if (StringUtils.isNotEmpty(ad.getImage())) {
                drawee.setImageURI(Uri.parse(ad.getImage()));
            }

            view = drawee;
        }

        return view;
    }
}
