/*
 * Writes error messages, with their throwable, to the Android error log.
 */
package com.unicom.xiaowo.login;

import android.util.Log;

public class UniAuthHelper {

    public static void error(String message, Throwable throwable) {
        Log.e("UniAuthHelper", message, throwable);
    }
}
