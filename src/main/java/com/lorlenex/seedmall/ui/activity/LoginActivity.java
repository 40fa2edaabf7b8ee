package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;
import com.lorlenex.seedmall.ui.fragment.LoginHomeFragment;

/**
 * Holds the login and register fragments in root_view; they set the toolbar and finish this
 * screen once logged in.
 */
public class LoginActivity extends CustomToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // LoginHomeFragment is the first page; the fragments in root_view handle the rest,
        // including finishing this screen.
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, new LoginHomeFragment()).commit();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
