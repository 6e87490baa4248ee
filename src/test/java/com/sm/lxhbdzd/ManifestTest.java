/*
 * Uses Robolectric's package manager to check that the app's manifest routes the JPush message
 * action (with category "com.sm.lxhb") to exactly one receiver, JGReceiver, and routes the Jiguang
 * user-service action to exactly one service, JGServices.
 */
package com.sm.lxhbdzd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void pushActionsReachTheReceiverAndTheService() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // setPackage limits the lookup to this app's own components, and the category must also
        // match the receiver's intent filter, or the query finds nothing.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.sm.lxhb")
                        .setPackage(context.getPackageName()), 0);
        // A count of exactly one also fails if a second component of the app answers the same
        // action.
        assertEquals(1, receivers.size());
        assertEquals("com.sm.lxhbdzd.jiguang.JGReceiver", receivers.get(0).activityInfo.name);

        List<ResolveInfo> services = packageManager.queryIntentServices(
                new Intent("cn.jiguang.user.service.action").setPackage(context.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals("com.sm.lxhbdzd.jiguang.JGServices", services.get(0).serviceInfo.name);
    }
}
