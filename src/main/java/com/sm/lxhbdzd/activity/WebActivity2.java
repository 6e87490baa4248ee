/*
 * Reuses WebActivity's asset loading and changes only the page name.
 */
package com.sm.lxhbdzd.activity;

/**
 * The privacy policy.
 */
public class WebActivity2 extends WebActivity {

    @Override
    protected String page() {
        return "privacy.html";
    }
}
