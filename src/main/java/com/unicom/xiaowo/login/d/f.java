package com.unicom.xiaowo.login.d;

/**
 * Three values of the SDK's state, set back to 0 when a request ends.
 */
public final class f {
    public static int a;
    public static int b;
    public static int c;

    public static void a(int value) {
        a = value;
    }

    public static void b(int value) {
        b = value;
    }

    public static void c(int value) {
        c = value;
    }
}
