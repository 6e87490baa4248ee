// Stand-in for the Jiguang one-tap verification SDK (not served here; a sign-in service is not
// rebuilt). There is no operator network here: loginAuth fails unless a test or a try has set the
// number that the operator would report with setOperatorPhone.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class JVerificationInterface {

    public static final String TOKEN_PREFIX = "verify-stub.";

    public static volatile String operatorPhone;

    /**
     * Only a test's or a try's own call sets this; the app never does.
     */
    public static void setOperatorPhone(String phone) {
        operatorPhone = phone;
    }

    /**
     * Answers on the main thread: 6000 with a login token that carries the number, or 6001 with
     * the failure message in the token argument.
     */
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String phone = operatorPhone;
        // The settings and context are ignored in this stub, unlike the Jiguang SDK, which applies
        // the timeout and auth page listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phone == null) {
                    listener.onResult(6001, "no operator network", null);
                } else {
                    String token = TOKEN_PREFIX + Base64.encodeToString(
                            phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
                    listener.onResult(6000, token, "CM");
                }
            }
        });
    }
}
