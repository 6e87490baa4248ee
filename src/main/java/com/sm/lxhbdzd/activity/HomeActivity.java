package com.sm.lxhbdzd.activity;

import android.app.Activity;

/**
 * The screen that login leads to.
 */
public class HomeActivity extends Activity {
}
