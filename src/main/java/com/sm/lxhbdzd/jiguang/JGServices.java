/*
 * Subclass of JCommonService with no overrides, so it keeps the base behaviour.
 */
package com.sm.lxhbdzd.jiguang;

import android.annotation.SuppressLint;

import cn.jpush.android.service.JCommonService;

/**
 * The annotation suppresses the lint warning for a service that is not declared in the manifest.
 */
@SuppressLint("Registered")
public class JGServices extends JCommonService {
}
