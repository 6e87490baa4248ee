package com.unicom.xiaowo.login.b;

import android.text.TextUtils;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.c.RequestCallback;

import org.json.JSONObject;

/**
 * Turns a token request result into a success or failure report on ResultDispatcher, adding the
 * captured mobile to the JSON.
 */
public final class TokenResultCallback implements RequestCallback {
    public String mobile;

    public TokenResultCallback(String mobile) {
        this.mobile = mobile;
    }

    @Override // com.unicom.xiaowo.login.c.RequestCallback
    public final void onResult(int status, String response) {
        // Only status 1 is treated as a completed request. Every other status is reported as a
        // network failure.
        if (status == 1) {
            try {
                JSONObject json = new JSONObject(response);
                // A response whose access_token is missing or empty is reported as a failure
                // carrying the raw response text.
                if (TextUtils.isEmpty(json.optString("access_token"))) {
                    ResultDispatcher.getInstance().fail(response);
                    return;
                }
                // mobile is added only when it is non-empty. An existing "mobile" key in the
                // response would be overwritten.
                if (!TextUtils.isEmpty(this.mobile)) {
                    json.put("mobile", this.mobile);
                }
                ResultDispatcher.getInstance().succeed("登录成功", json.toString());
            } catch (Exception e) {
                UniAuthHelper.error("requestToken result error!", e);
                ResultDispatcher.getInstance().fail("数据解析异常");
            }
        } else {
            ResultDispatcher.getInstance().fail("网络请求失败");
        }
    }
}
