package com.unicom.xiaowo.login;

/**
 * The caller's callback: one JSON string a request.
 */
public interface ResultListener {
    /**
     * Called on the main looper, at most once for each listener set.
     */
    void onResult(String result);
}
