/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more. onTouchEvent turns finger movement into changes of header or footer
 * height. On release it starts a refresh or a load when the pulled height exceeds the header's
 * measured content height, then hands the springback to a Scroller that computeScroll plays out
 * frame by frame. The owner receives onRefresh and onLoadMore and must call stopRefresh or
 * stopLoadMore to collapse the views again.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于实现下拉刷新和上拉加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 marks that no gesture baseline is set; it is restored when a gesture ends.
     */
    private float mLastY = -1; // 记录用户手指按下去的坐标
    private Scroller mScroller; // 用于滚动视图
    private OnScrollListener mScrollListener; // 用于滚动监听
    private OnXListViewListener mListener;
    private XListHeader mHeaderView; // 头部刷新视图
    private RelativeLayout mHeaderContent; // 头部刷新Layout
    private TextView mHeaderTime; // 头部刷新时间View
    /**
     * Measured once from the header content on the first layout pass and 0 before that. It is the
     * pull threshold for both header and footer, and the height a refreshing header rests at.
     */
    private int mHeaderHeight; // 头部视图高度
    private boolean mPullRefreshEnable = true; // 是否允许下拉刷新
    private boolean mPullRefreshing = false; // 下拉刷新视图是否正在刷新中
    private XListViewFooter mFooterView; // 加载更多视图
    private boolean mFooterAdded = false; // 加载更多View是否已经添加到ListView
    /**
     * Starts false, so the footer never loads until setPullLoadEnable(true) is called.
     */
    private boolean mPullLoadEnable; // 是否允许加载更多
    private boolean mPullLoading; // 是否正在加载更多
    private boolean mLoadEnable = true; // 是否允许加载下一页,false表示不允许加载下一页
    /**
     * Total from the last onScroll, including the header and footer rows; used to tell when the
     * last row is visible.
     */
    private int mTotalItemCount;
    private int mScrollBack; // 回弹的是头部(0)还是底部(1)
    private long mRefreshTime = System.currentTimeMillis(); // 上次刷新时间
    private SimpleDateFormat mFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat mChineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat mYearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat mMonthDayFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Keeps the refresh-time label from being recomputed on every move event; it is cleared when
     * the header springs back, so each pull formats the label once.
     */
    boolean mTimeShown = false;
    /**
     * 60,000 ms; ONE_HOUR_MS is therefore 3,600,000 ms.
     */
    private static long ONE_MINUTE_MS = 60 * 1000;
    private static long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The argument is only checked for zero; the elapsed time is measured from mRefreshTime to now
     * and bucketed into just now, minutes, hours or a date.
     */
    private String formatRefreshTime(long time) {
        if (time == 0)
            return "刚刚";

        String strDate = "";
        Date historyDate = new Date(mRefreshTime);
        Date curDate = new Date();
        long timelong = curDate.getTime() - historyDate.getTime();
        Logger.logDebug("ChatManager", "timelong is:" + timelong);
        // Exactly one hour is not over the limit and shows as "60分钟前"; 90 minutes is 5,400,000 ms
        // and divides down to "1小时前".
        if (timelong > ONE_HOUR_MS) {
            // Integer division makes this true only from 25 whole hours on, so 24 h 59 min still
            // shows "24小时前".
            if (timelong / ONE_HOUR_MS > 24) {
                String histYear = mYearFormat.format(historyDate);
                String curYear = mYearFormat.format(curDate);
                // Within the same calendar year only month and day are shown; otherwise the full
                // date with the year is shown.
                if (histYear.equals(curYear)) {
                    strDate = mMonthDayFormat.format(historyDate);
                } else {
                    strDate = mChineseDateFormat.format(historyDate);
                }

            } else {
                int span = (int) (timelong / ONE_HOUR_MS);
                if (span == 0){
                    span = 1;
                }
                strDate = span + "小时前";
            }
        } else {
            // Anything under a minute reads as just now, including a refresh time in the future,
            // whose negative span also divides to less than 1.
            if (timelong / ONE_MINUTE_MS < 1)
                strDate = "刚刚";
            else {
                int span = (int) (timelong / ONE_MINUTE_MS);
                if (span == 0)
                    span = 1;
                strDate = span + "分钟前";
            }
        }

        return strDate;
    }

    /**
     * Adds the drag distance to the header's visible height. Unless a refresh is already running,
     * it then flips the header between ready and normal depending on whether the height now
     * exceeds mHeaderHeight.
     */
    private void updateHeader(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mPullRefreshEnable && !mPullRefreshing) {
            // 1: 松开即可刷新, 0: 普通状态
            if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
                mHeaderView.setState(XListHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned to its first row while the header grows.
        setSelection(0);
        if (!mTimeShown) {
            mTimeShown = true;
            mHeaderTime.setText(formatRefreshTime(mRefreshTime));
        }
    }

    private void initView(Context context) {
        // 初始化一个滚动器
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the superclass directly because the overridden setOnScrollListener only stores a
        // listener for forwarding.
        super.setOnScrollListener(this);// 设置ListView的滚动监听为自身
        mHeaderView = new XListHeader(context); // 创建Header视图
        mHeaderView.setBackgroundResource(R.color.common_bg);
        mHeaderContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // The header is added right away; the footer is only created here and is added later in
        // setAdapter.
        addHeaderView(mHeaderView); // 添加header到ListView

        mFooterView = new XListViewFooter(context); // 创建加载更多视图
        mFooterView.setBackgroundResource(R.color.common_bg);
        // 为了获取到视图头部的高度将其全局视图数变化的监听器加到头部视图中
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取头部视图高度并将其全局视图数变化的监听移除
                mHeaderHeight = mHeaderContent.getHeight();
                // Unregisters after the first pass so later layouts do not overwrite the measured
                // threshold.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 更新底部视图
     */
    private void updateFooter(float delta) {
        // Callers pass the upward drag as a positive delta, so pulling up grows the footer.
        mFooterView.setVisiableHeight(mFooterView.getVisiableHeight() + (int) delta); // 正好跟上拉相反
        if (mPullLoadEnable && !mPullLoading) { // 未在加载

            // The footer uses the header's measured height as its threshold too.
            if (mFooterView.getVisiableHeight() > mHeaderHeight) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
    }

    private void invokeScrollCallback() {
        // Only listeners that also implement ScrollCallback are told about header and footer
        // movement.
        if (mScrollListener instanceof ScrollCallback) {
            ((ScrollCallback) mScrollListener).onViewScrolled(this);
        }
    }

    /**
     * 重置下拉刷新视图，使得其隐藏起来
     */
    private void resetHeader() {
        // Chooses the springback target. A hidden header needs nothing, and a refreshing header at
        // or below the threshold stays put. Otherwise the header animates to 0, or down to
        // mHeaderHeight while refreshing.
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        mScrollBack = 0;
        // The Scroller's Y is used as a height, not a scroll offset: with height 300, a threshold
        // of 120 and a refresh running, it goes from 300 by -180 over 400 ms and ends at 120.
        mScroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();// 必须刷新该view，否则computeScroll无法执行
        // Lets the next pull format the refresh time again.
        mTimeShown = false;
    }

    /**
     * 重置底部视图
     */
    private void resetFooter() {
        int height = mFooterView.getVisiableHeight();
        if (height == 0) { // 没有被拉起
            return;
        }
        if (mPullLoading && height <= mHeaderHeight) { // 正在加载
            return;
        }
        int finalHeight = 0;
        if (mPullLoading && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }
        // Tells computeScroll to apply the animated value to the footer instead of the header.
        mScrollBack = 1;
        mScroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    /**
     * 开始加载更多
     */
    private void startLoadMore() {
        // After setLoadEnable(false), or while a load is still running, nothing happens.
        if (mLoadEnable && !mPullLoading) {
            // Set before the listener is notified, so a repeated startLoadMore call does nothing;
            // it stays true until stopLoadMore or setPullLoadEnable(true) clears it.
            mPullLoading = true;
            mFooterView.setState(XListViewFooter.STATE_LOADING);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    /**
     * 停止刷新，还原控件状态
     */
    public void stopRefresh() {
        // Because mPullRefreshing is cleared first, resetHeader animates the header all the way to
        // 0 instead of resting at the threshold.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeader();
        }
    }

    /**
     * 设置最后一页是否已经加载完毕，是否允许加载下一页
     */
    public void setLoadEnable(boolean enable) {
        // Disabling makes startLoadMore a no-op and locks the footer on its all-loaded hint.
        mLoadEnable = enable;
        mFooterView.setLoadEnable(enable);
    }

    /**
     * 停止加载更多，还原控件状态
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            // Cleared before resetFooter so that the footer collapses fully to 0.
            mPullLoading = false;
            resetFooter();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current Y into the header or footer height, then posts
        // another invalidate until the animation reports it is done.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == 0) { // 下拉刷新的回弹
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else { // 上拉加载更多的回弹
                mFooterView.setVisiableHeight(mScroller.getCurrY());
            }
            postInvalidate();
            invokeScrollCallback();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded for the last-row checks in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also covers gestures whose down event never reached this view, so the first move does
        // not measure from a stale position.
        if (mLastY == -1) { // 保证第一次拉动的距离不会有问题
            mLastY = ev.getRawY();// 第一次拉动的距离不会有问题
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 当手指按下的时候
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:// 当手指移动的时候
                final float deltaY = ev.getRawY() - mLastY;// 判断移动的距离
                mLastY = ev.getRawY();
                // The header takes priority when the list is at the top and the header is either
                // already open or the finger moves down. The 1.8 divisor adds resistance, so a 90
                // px finger move grows the header by 50 px.
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 向下拉动或者下拉头视图高度大于0且在移动的时候那么下拉头中的视图就要变化
                    updateHeader(deltaY / 1.8f) ;// 更新下拉头视图
                    invokeScrollCallback();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getVisiableHeight() > 0 || deltaY < 0)) {
                    // Footer side: the list is at the last row and the footer is either already
                    // showing or the finger moves up; the sign is flipped so that upward drag
                    // grows the footer.
                    updateFooter(-deltaY / 1.8f);
                }
                break;
            // Every action other than down and move, including up and cancel, ends the gesture
            // here.
            default:
                mLastY = -1; // 与以前的值冲突了，有新的手势就该恢复默认
                if (getFirstVisiblePosition() == 0) {
                    // Release only starts a refresh when the header was pulled past the threshold;
                    // resetHeader then springs it back to the threshold or to 0.
                    if (mPullRefreshEnable && mHeaderView.getVisiableHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListHeader.STATE_REFRESHING); // 正在刷新
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // 满足则开始加载下页数据
                    if (mPullLoadEnable && mFooterView.getVisiableHeight() > mHeaderHeight) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The event always reaches ListView, so normal scrolling keeps working alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The guard keeps the footer from being added again when the adapter is replaced; it is
        // added before super.setAdapter so the list wraps the adapter with it.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setFooterViewBg(int color) {
        // Takes a color value, not a resource id.
        if (mFooterView != null) {
            mFooterView.setBackgroundColor(color);
        }
    }

    public void setHeaderViewBg(int color) {
        if (mHeaderView != null) {
            mHeaderView.setBackgroundColor(color);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored; the real listener stays this view, which forwards to it
        // from onScroll and onScrollStateChanged.
        mScrollListener = l;
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;

        // When disabled, the footer content collapses to height 0 and clicks no longer load.
        if (!mPullLoadEnable) {
            mFooterView.hideContent();
            mFooterView.setOnClickListener(null);
        } else {
            // Clearing mPullLoading lets a load start again after re-enabling.
            mPullLoading = false;
            mFooterView.showContent();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // 隐藏头部视图
        if (!mPullRefreshEnable) {
            // INVISIBLE keeps the header content's space. Dragging still opens the header, but no
            // refresh starts on release.
            mHeaderContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置刷新时间
     */
    public void setRefreshTime(long time) {
        // Stored for the elapsed-time label of the next pull; the label itself is set to just now
        // right away.
        mRefreshTime = time;
        mHeaderTime.setText("刚刚");
    }

    /**
     * 设置XListViewListener部视图监听器
     */
    public void setXListViewListener(OnXListViewListener l) {
        mListener = l;
    }

    /**
     * 自定义滚动监听器滚动接口
     */
    public interface ScrollCallback extends OnScrollListener {
        /**
         * Called on each header drag step and on each springback frame of the header or footer.
         */
        public void onViewScrolled(View view);
    }

    /**
     * 定义下拉刷新和上拉加载更多接口
     */
    public interface OnXListViewListener {
        /**
         * Called when the header is released past the threshold.
         */
        public void onRefresh();

        /**
         * Called from startLoadMore, after a pull past the threshold or a footer click.
         */
        public void onLoadMore();
    }
}
