package com.unicom.xiaowo.login.b;

import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the listener the success: result code 0, the message and the token JSON.
 */
public final class g implements Runnable {
    public f a;
    public String b;
    public String c;

    public g(f dispatcher, String message, String result) {
        this.a = dispatcher;
        this.b = message;
        this.c = result;
    }

    @Override
    public final void run() {
        ResultListener listener = f.a(this.a);
        if (listener == null) {
            return;
        }
        Object data;
        try {
            data = new JSONObject(this.c);
        } catch (JSONException e) {
            data = this.c;
        }
        f.b(this.a);
        f.c();
        listener.onResult(h.a(0, this.b, data));
    }
}
