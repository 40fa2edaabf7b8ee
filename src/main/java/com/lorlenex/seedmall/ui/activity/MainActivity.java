/*
 * Main screen with bottom radio tabs. Each checked tab is mapped, by its position in the
 * RadioGroup, to one of five fragments held in an array. showFragment hides the current fragment,
 * then shows the chosen one or adds it to main_container, and finally sets the toolbar title from
 * that fragment.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.fragment.CenterFragment;
import com.lorlenex.seedmall.ui.fragment.HomeFragment;
import com.lorlenex.seedmall.ui.fragment.MeFragment;
import com.lorlenex.seedmall.ui.fragment.MsgSystemFragment;
import com.lorlenex.seedmall.ui.fragment.TypeFragment;

/**
 * Main screen: the bottom tabs switch home, categories, article centre, messages and me.
 */
public class MainActivity extends CustomToolbarActivity implements RadioGroup.OnCheckedChangeListener {

    RadioGroup tabGroup;

    // Same order as the tabs in activity_main
    BaseFragment[] fragments = {new HomeFragment(), new TypeFragment(), new CenterFragment(),
            new MsgSystemFragment(), new MeFragment()};
    BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking home fires onCheckedChanged, which shows the first fragment; without this call
        // the container would start empty.
        tabGroup.check(R.id.main_tab_home);
    }

    @Override
    public void initData() {
    }

    private void showFragment(BaseFragment fragment) {
        // Selecting the tab that is already showing does nothing.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Each fragment is added once and afterwards only hidden or shown, so it keeps its views
        // and state across tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_container, fragment);
        }
        ft.commit();
        currentFragment = fragment;

        String title = fragment.getTitle();
        // A fragment with no title sets an empty title.
        setTitle(title == null ? "" : title);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking the third child (index 2) shows CenterFragment; a view that is not
        // a direct child of the group gives index -1 and is outside the array.
        showFragment(fragments[group.indexOfChild(group.findViewById(checkedId))]);
    }
}
