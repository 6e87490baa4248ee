package com.unicom.xiaowo.login.b;

import android.os.CountDownTimer;

/**
 * Fires only at expiry, reporting a timeout failure through ResultDispatcher. The caller must
 * start it. The tick interval is one second, and ticks do nothing.
 */
public final class TimeoutTimer extends CountDownTimer {
    public TimeoutTimer(int millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        ResultDispatcher.getInstance().fail("请求sdk超时");
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}
