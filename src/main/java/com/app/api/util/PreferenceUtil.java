package com.app.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences. A key never saved reads as "".
 */
public class PreferenceUtil {

    public static SharedPreferences preferences(Context context) {
        // Every call opens the same file named app, private to this app.
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
