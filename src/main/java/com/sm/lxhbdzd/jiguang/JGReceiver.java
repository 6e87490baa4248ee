/*
 * Subclass of JPushMessageReceiver with no overrides, so it keeps the base behaviour.
 */
package com.sm.lxhbdzd.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

public class JGReceiver extends JPushMessageReceiver {

}
