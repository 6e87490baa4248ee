/*
 * Delivers a success on the main thread the same way FailureTask delivers a failure, and reuses
 * its JSON builder with result code 0.
 */
package com.unicom.xiaowo.login.b;

import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the listener the success: result code 0, the message and the token JSON.
 */
public final class SuccessTask implements Runnable {
    public ResultDispatcher dispatcher;
    public String message;
    public String result;

    public SuccessTask(ResultDispatcher dispatcher, String message, String result) {
        this.dispatcher = dispatcher;
        this.message = message;
        this.result = result;
    }

    @Override
    public final void run() {
        ResultListener listener = ResultDispatcher.getListener(this.dispatcher);
        // Null means the request has already had its answer, or no caller is waiting.
        if (listener == null) {
            return;
        }
        Object data;
        // A result that parses as a JSON object is nested as an object; any other text, such as
        // abc, goes in as a plain string.
        try {
            data = new JSONObject(this.result);
        } catch (JSONException e) {
            data = this.result;
        }
        ResultDispatcher.clearListener(this.dispatcher);
        ResultDispatcher.endRequest();
        listener.onResult(FailureTask.resultJson(0, this.message, data));
    }
}
