/*
 * Fragment base that inflates the layout from getLayoutId without attaching it, and runs
 * initViews, bindListeners and loadData from onActivityCreated, once the view exists. The fragment
 * stays registered with the default EventBus from onCreate until onDestroy, so subclasses can add
 * typed onEventMainThread handlers. Resume and pause are reported to AVAnalytics under the simple
 * class name.
 */
package com.lorlenex.seedmall.ui.extend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import com.avos.avoscloud.AVAnalytics;
import com.lorlenex.seedmall.log.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindListeners();

    protected abstract void loadData();

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void startActivity(Intent intent) {
        // Goes through the host activity, so an override such as BaseActivity's transition applies
        // when the host has one.
        getActivity().startActivity(intent);
    }

    public void showToast(String toast) {
        ToastUtils.showToast(getActivity(), toast);
    }

    /**
     * Depends on getView, so it works only while the fragment's view exists, not before
     * onCreateView.
     */
    protected View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hook order: views are found first, then listeners are bound, then data is loaded, which
        // may use both.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd(getClass().getSimpleName());
    }

    /**
     * Catch-all handler that gives every subclass at least one event method for EventBus
     * registration. Subclasses add overloads for specific event types.
     */
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
