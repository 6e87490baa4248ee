// Stand-in for the JPush SDK's JPushMessageReceiver (not served here). There is no push service:
// it takes what it is sent and does nothing more.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * This stub's onReceive is empty; the JPush SDK's own receiver passes each broadcast to its
     * callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
