package com.unicom.xiaowo.login.b;

/**
 * Keeps the timeout timer of the request under way.
 */
public final class a_2 {
    public static volatile a_2 a;
    public e_2 b;

    public static a_2 a() {
        if (a == null) {
            synchronized (a_2.class) {
                if (a == null) {
                    a = new a_2();
                }
            }
        }
        return a;
    }

    /**
     * Cancels the timer, so that a result that came first is not followed by a timeout.
     */
    public final void b() {
        if (this.b != null) {
            this.b.cancel();
            this.b = null;
        }
    }
}
