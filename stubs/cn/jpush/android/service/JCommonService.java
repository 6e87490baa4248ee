// Stand-in for the JPush SDK's JCommonService (not served here). There is no push service: it
// takes what it is sent and does nothing more.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
