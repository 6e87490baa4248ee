/*
 * Keeps at most one progress dialog in the static field dialog: show replaces any open one, and
 * dismiss and close remove it.
 */
package com.app.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One modal progress dialog, shown and closed on the main thread whatever thread calls.
 */
public class LoadingDialogUtil {

    public static ProgressDialog dialog;

    public static void show(final Context context) {
        // Posts reach the main looper in order, so show and then dismiss from one thread end with
        // no dialog open.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                close();
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /**
     * Runs on the calling thread, unlike dismiss; the null check makes a second call do nothing.
     */
    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
