package com.unicom.xiaowo.login.b;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.login.ResultListener;

/**
 * Process-wide dispatcher that posts results to the main looper.
 */
public class f {
    public Handler a = new Handler(Looper.getMainLooper());
    public ResultListener b = null;
    /**
     * volatile makes the double-checked lazy init in a() publish a fully built instance.
     */
    public static volatile f c;

    public static ResultListener a(f dispatcher) {
        return dispatcher.b;
    }

    public static f a() {
        if (c == null) {
            synchronized (f.class) {
                if (c == null) {
                    c = new f();
                }
            }
        }
        return c;
    }

    /**
     * Clears the listener of the given dispatcher and always returns null.
     */
    public static ResultListener b(f dispatcher) {
        dispatcher.b = null;
        return null;
    }

    public final void a(ResultListener resultListener) {
        this.b = resultListener;
    }

    /**
     * Single-message form passes an empty detail string.
     */
    public final void a(String message) {
        b(message, "");
    }

    public final void b(String message, String detail) {
        this.a.post(new h(this, message, detail));
    }

    public final void a(String message, String result) {
        this.a.post(new g(this, message, result));
    }

    public final ResultListener b() {
        return this.b;
    }

    public static void c() {
        a_2.a().b();
        com.unicom.xiaowo.login.d.f.a(0);
        com.unicom.xiaowo.login.d.f.b(0);
        com.unicom.xiaowo.login.d.f.c(0);
    }
}
