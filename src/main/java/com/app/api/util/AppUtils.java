package com.app.api.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AppUtils {

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9 then 9 more.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit, so spaces, separators or a country prefix fail;
        // null is false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The user agent of the given WebView, or the system's default web user agent when it is null.
     */
    public static String getUserAgent(WebView webView, Context context) {
        if (webView != null) {
            return webView.getSettings().getUserAgentString();
        }
        // Needs a Context because no WebView exists to ask.
        return WebSettings.getDefaultUserAgent(context);
    }
}
