package com.unicom.xiaowo.login.b;

import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the listener the failure: result code 1, the message and the detail.
 */
public final class h implements Runnable {
    public f a;
    public String b;
    public String c;

    public h(f dispatcher, String message, String detail) {
        this.a = dispatcher;
        this.b = message;
        this.c = detail;
    }

    /**
     * The one JSON string that the listener gets.
     */
    public static String a(int code, String message, Object data) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", message)
                    .put("resultData", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void run() {
        ResultListener listener = f.a(this.a);
        if (listener == null) {
            return;
        }
        f.b(this.a);
        f.c();
        listener.onResult(a(1, this.b, this.c));
    }
}
