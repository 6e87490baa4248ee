package com.sm.lxhbdzd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The registration agreement, a page that the app ships in its assets.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // page() is called here, so a subclass's override is in force before anything loads.
        webView.loadUrl("file:///android_asset/" + page());
    }

    /**
     * Subclasses override this to show another asset page with the same activity code.
     */
    protected String page() {
        return "agreement.html";
    }
}
