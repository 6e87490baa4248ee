package com.unicom.xiaowo.login.c;

/**
 * Request callback: the status (1 when the request completed) and the response body.
 */
public interface RequestCallback {
    /**
     * TokenResultCallback reports any status but 1 as a network failure.
     */
    void onResult(int status, String response);
}
