package com.unicom.xiaowo.login.b;

/**
 * Keeps the timeout timer of the request under way.
 */
public final class TimeoutHolder {
    public static volatile TimeoutHolder instance;
    public TimeoutTimer timer;

    public static TimeoutHolder getInstance() {
        if (instance == null) {
            synchronized (TimeoutHolder.class) {
                if (instance == null) {
                    instance = new TimeoutHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels the timer, so that a result that came first is not followed by a timeout.
     */
    public final void cancelTimer() {
        // Null when no timer runs, so calling this twice does nothing the second time.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
