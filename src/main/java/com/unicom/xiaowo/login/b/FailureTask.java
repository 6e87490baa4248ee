/*
 * Runs on the dispatcher's handler and delivers a failure at most once: the first task that finds
 * a listener clears it, so any later task for the same request finds null and returns.
 */
package com.unicom.xiaowo.login.b;

import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the listener the failure: result code 1, the message and the detail.
 */
public final class FailureTask implements Runnable {
    public ResultDispatcher dispatcher;
    public String message;
    public String detail;

    public FailureTask(ResultDispatcher dispatcher, String message, String detail) {
        this.dispatcher = dispatcher;
        this.message = message;
        this.detail = detail;
    }

    /**
     * The one JSON string that the listener gets.
     */
    public static String resultJson(int code, String message, Object data) {
        // SuccessTask builds its answer here as well, with code 0.
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", message)
                    .put("resultData", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void run() {
        ResultListener listener = ResultDispatcher.getListener(this.dispatcher);
        if (listener == null) {
            return;
        }
        // The listener is cleared and the request ended before the callback, so a new listener set
        // inside onResult is not wiped afterwards.
        ResultDispatcher.clearListener(this.dispatcher);
        ResultDispatcher.endRequest();
        listener.onResult(resultJson(1, this.message, this.detail));
    }
}
