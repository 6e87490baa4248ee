/*
 * Holds the caller's one listener for a login result and posts each outcome to the main thread.
 * fail and succeed wrap the outcome in FailureTask or SuccessTask. Those tasks read the listener
 * through getListener, clear it with clearListener and call endRequest before they call back.
 */
package com.unicom.xiaowo.login.b;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.login.ResultListener;

public class ResultDispatcher {
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread reports the
     * result.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ResultListener listener = null;
    /**
     * volatile makes the double-checked lazy init in getInstance() publish a fully built instance.
     */
    public static volatile ResultDispatcher instance;

    public static ResultListener getListener(ResultDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public static ResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher();
                }
            }
        }
        return instance;
    }

    public static ResultListener clearListener(ResultDispatcher dispatcher) {
        dispatcher.listener = null;
        return null;
    }

    public final void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    public final void fail(String message) {
        // The detail is empty rather than null, so the result JSON still carries resultData.
        fail(message, "");
    }

    public final void fail(String message, String detail) {
        this.handler.post(new FailureTask(this, message, detail));
    }

    public final void succeed(String message, String result) {
        this.handler.post(new SuccessTask(this, message, result));
    }

    public final ResultListener getListener() {
        return this.listener;
    }

    public static void endRequest() {
        // Stops the pending timeout first, so it cannot report a second result after this one.
        TimeoutHolder.getInstance().cancelTimer();
        com.unicom.xiaowo.login.d.f.a(0);
        com.unicom.xiaowo.login.d.f.b(0);
        com.unicom.xiaowo.login.d.f.c(0);
    }
}
