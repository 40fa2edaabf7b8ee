/*
 * Onboarding pager that builds one centre-cropped ImageView per entry in guideImages and hands
 * them to a ViewPagerAdapter in loadData. The user leaves for MainActivity by tapping the last
 * image or by a second idle scroll state while on the last page. enterMain starts MainActivity
 * through the host and finishes the host.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.adapter.ViewPagerAdapter;
import com.lorlenex.seedmall.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private ImageView[] indicators;

    /**
     * Array order is page order, so pic_guide_2 is the first page shown. The array must be
     * non-empty.
     */
    private int[] guideImages = {
            R.drawable.pic_guide_2,
            R.drawable.pic_guide_1
    };

    private void enterMain() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_layout;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_images);
        // One indicator slot is allocated per image, but no ImageView is created for it here.
        indicators = new ImageView[guideImages.length];
        pageViews = new ArrayList<View>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(imageView);
        }

        // Only the last page is tappable. An empty image array would make this index -1 and throw.
        pageViews.get(pageViews.size() - 1).setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private boolean isLastPage = false;
            private int swipeCount = 0;

            @Override
            public void onPageSelected(int position) {
                // For example, with 2 pages, selecting position 1 sets the flag and position 0
                // clears it.
                isLastPage = viewPager.getAdapter().getCount() == position + 1;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // leave only after a second idle state on the last page
                if (isLastPage && state == ViewPager.SCROLL_STATE_IDLE) {
                    // Arriving on the last page produces the first idle state, which is only
                    // counted. A later idle there, such as after dragging against the end, enters
                    // MainActivity. The count is never reset, so returning to the last page later
                    // leaves on its first idle.
                    if (swipeCount > 0) {
                        enterMain();
                    } else {
                        swipeCount++;
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The adapter is set after bindListeners, because BaseFragment runs loadData last.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        enterMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager's children and adapter, then drops the field, so the page views are no
        // longer referenced from here.
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager = null;
        System.gc();
    }
}
