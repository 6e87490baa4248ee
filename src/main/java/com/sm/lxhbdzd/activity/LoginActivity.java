/*
 * Sets up a two-page ViewPager whose adapter makes a new fragment for each page it is asked for.
 */
package com.sm.lxhbdzd.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sm.lxhb.R;

import ui.login.OauthFragment;
import ui.login.RegisterFragment;

/**
 * Launcher: one-tap login at page 0, phone and SMS code login at page 1.
 */
public class LoginActivity extends FragmentActivity {

    /**
     * LoginTest reads and moves this to check and switch pages.
     */
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewPager = findViewById(R.id.view_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach resumed; the
        // neighbour page is still created but held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the SMS page; with getCount at 2, that is only
                // position 1.
                return position == 0 ? new OauthFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
