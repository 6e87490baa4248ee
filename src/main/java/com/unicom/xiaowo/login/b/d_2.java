package com.unicom.xiaowo.login.b;

import android.text.TextUtils;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.c.i;

import org.json.JSONObject;

/**
 * Handles the token request result and attaches the stored mobile to a successful response.
 */
public final class d_2 implements i {
    public String a;

    public d_2(String mobile) {
        this.a = mobile;
    }

    @Override // com.unicom.xiaowo.login.c.i
    public final void a(int status, String response) {
        f resultDispatcher;
        String message;
        // Status 1 means the request completed. Every other status is reported as a network
        // failure.
        if (status == 1) {
            try {
                JSONObject json = new JSONObject(response);
                // A response without access_token is passed on unchanged as a failure message.
                if (TextUtils.isEmpty(json.optString("access_token"))) {
                    f.a().a(response);
                    return;
                }
                // mobile is added only when non-empty; otherwise the response is forwarded without
                // it.
                if (!TextUtils.isEmpty(this.a)) {
                    json.put("mobile", this.a);
                }
                f.a().a("登录成功", json.toString());
                return;
            } catch (Exception e) {
                UniAuthHelper.error("requestToken result error!", e);
                resultDispatcher = f.a();
                message = "数据解析异常";
            }
        } else {
            resultDispatcher = f.a();
            message = "网络请求失败";
        }
        resultDispatcher.a(message);
    }
}
