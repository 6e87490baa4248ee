package com.sm.lxhbdzd;

import android.app.Application;
import android.content.Context;

import com.sm.lxhb.R;

public class MyApplication extends Application {

    public static Context context;
    /**
     * The channel this build is published under, from the channel_code string resource.
     */
    public static String channelCode;
    public static String token;
    public static String phone;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are null until onCreate runs; token and phone are never set here.
        context = getApplicationContext();
        channelCode = getString(R.string.channel_code);
    }

    public static Context getContext() {
        return context;
    }
}
