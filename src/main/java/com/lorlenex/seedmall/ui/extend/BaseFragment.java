package com.lorlenex.seedmall.ui.extend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.a.c_2;

import com.avos.avoscloud.AVAnalytics;
import com.lorlenex.seedmall.log.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindListeners();

    protected abstract void loadData();

    public abstract String getTitle();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void a(Intent intent) {
        c().startActivity(intent);
    }

    public void showToast(String toast) {
        ToastUtils.showToast(c(), toast);
    }

    protected View findViewById2(int id) {
        return j().findViewById(id);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        c_2.a().a(this);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public void l() {
        super.l();
        AVAnalytics.onFragmentStart(getClass().getSimpleName());
    }

    @Override
    public void m() {
        super.m();
        AVAnalytics.onFragmentEnd(getClass().getSimpleName());
    }

    public void onEventMainThread(Object object) {

    }

    @Override
    public void p() {
        super.p();
        c_2.a().b(this);
    }
}
