/*
 * Runs one-tap carrier login. Once the user has ticked the agreement toggle, the login button asks
 * the verification SDK for a token, and a success code passes that token to startAutoLogin, which
 * posts it to the server's login endpoint. A failed SDK attempt shows a toast and moves the
 * hosting LoginActivity's pager to its second page. A successful server reply stores the returned
 * vid as the session token, in MyApplication and in preferences, saves the phone the server
 * returned, opens HomeActivity and finishes the activity. The agreed field is shared by the toggle
 * listener and onClick, and it gates the whole flow.
 */
package ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ServerUrl;
import com.app.api.util.LoadingDialogUtil;
import com.app.api.util.JsonUtil;
import com.app.api.util.AppUtils;
import com.app.api.util.PreferenceUtil;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.sm.lxhb.R;
import com.sm.lxhbdzd.MyApplication;
import com.sm.lxhbdzd.activity.HomeActivity;
import com.sm.lxhbdzd.activity.LoginActivity;
import com.sm.lxhbdzd.activity.WebActivity;
import com.sm.lxhbdzd.activity.WebActivity2;
import com.sm.lxhbdzd.bean.TokenBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OauthFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_oauth, container, false);
        Button loginButton = root.findViewById(R.id.btn_next);
        loginButton.setOnClickListener(this);
        TextView agreementTv = root.findViewById(R.id.protocal);
        TextView privacyTv = root.findViewById(R.id.protocal2);

        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), WebActivity.class));
            }
        });

        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), WebActivity2.class));
            }
        });
        // The image is chosen from agreed here as well as in the listener. The field lives on the
        // fragment and keeps its value if the view is created again, so the tick shown must match
        // it.
        circleIv = root.findViewById(R.id.circle);
        if (agreed) {
            circleIv.setImageResource(R.mipmap.circle2);
        } else {
            circleIv.setImageResource(R.mipmap.circle1);
        }

        circleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag; circle2 marks agreed and circle1 marks not agreed.
                agreed = !agreed;

                if (agreed) {
                    circleIv.setImageResource(R.mipmap.circle2);
                } else {
                    circleIv.setImageResource(R.mipmap.circle1);
                }
            }
        });

        return root;
    }

    /**
     * Starts false, so the user must tick the toggle before onClick will start one-tap login.
     */
    public boolean agreed = false;
    public ImageView circleIv;


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_next) {//登录

            // The SDK is never called without agreement; the toast is the only effect.
            if (!agreed) {

                Toast.makeText(getContext(), "请阅读并同意《注册协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
                return;
            }

            LoginSettings mLoginSettings = new LoginSettings();
            // With auto-finish on, the SDK closes its own authorisation page after login, so this
            // fragment does not have to.
            mLoginSettings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
            // 2 * 1000 gives a 2000 ms limit for fetching from the backend.
            mLoginSettings.setTimeout(2 * 1000);//拉取后台超时时长(单位 ms)
            // Page events are received but ignored; the listener exists only to be passed into the
            // settings.
            AuthPageEventListener authPageEventListener = new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                }
            };
            mLoginSettings.setAuthPageEventListener(authPageEventListener);
            JVerificationInterface.loginAuth(getContext(), mLoginSettings, new VerifyListener() {
                @Override
                public void onResult(int code, String token, String operator) {
                    // Only code 6000 counts as success; the token from the SDK is then the only
                    // input to the server login.
                    if (code == 6000) {//成功
                        Log.e("-------->", "------->code=" + code + " ,operator=" + operator);
                        startAutoLogin(token);

                    } else {
                        Toast.makeText(getContext(), "一键登录失败，请尝试其他登录方式", Toast.LENGTH_SHORT).show();
                        Log.e("-------->", "------->code=" + code + ", message=" + token);
                        // The cast assumes the host is LoginActivity; any other host throws
                        // ClassCastException here. Index 1 selects the pager's second page.
                        LoginActivity activity = (LoginActivity) getActivity();
                        if (activity != null) {
                            activity.viewPager.setCurrentItem(1);
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows a loading dialog that each callback path dismisses, then posts the SDK token
     * asynchronously; results come back on an OkHttp background thread.
     */
    public final void startAutoLogin(String token) {

        LoadingDialogUtil.show(getContext());

        // Plain concatenation, so the base address must end with a slash for "login" to form a
        // separate path segment.
        String url = ServerUrl.serverUrl + "login";

        String userAgent = AppUtils.getUserAgent(null, getContext());

        // The SDK token goes in the "phone" field with type auto_login; mobile_type reads like
        // "Brand/Model（12）" for a device on release 12.
        FormBody formBody = new FormBody.Builder()
                .add("channels_code", MyApplication.channelCode)
                .add("type", "auto_login")
                .add("phone", token)
                .add("mobile_type", Build.BRAND + "/" + Build.MODEL +
                        "（" + Build.VERSION.RELEASE + "）")
                .build();

        // The existing User-Agent is removed before adding, so only one is sent; the suffix has no
        // separator, e.g. "X" becomes "XClient_Android".
        Request request = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent + "Client_Android")
                .post(formBody)
                .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure only logs and closes the dialog; the user sees no
                        // message and stays on this page.
                        Log.e("----------->", "onFailure: " + e.getMessage());
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Dismissed before parsing, so the dialog closes even when the body cannot
                        // be read or mapped.
                        LoadingDialogUtil.dismiss();

                        String res = response.body().string();

                        Log.e("----------->", res);

                        TokenBean bean = JsonUtil.fromJson(res, TokenBean.class);
                        Log.e("----------->", "1111111111111" + bean);
                        // Null once the user has left the login screen; the answer is then dropped.
                        FragmentActivity activity = getActivity();
                        if (bean != null && activity != null) {//请求成功

                            // A non-zero code is a server-side rejection; its message is posted to
                            // the UI thread because this callback runs off it.
                            if (bean.getCode() != 0) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else {
                                // Code 0 with no data does nothing further, leaving the user on
                                // the login page with the dialog already gone.
                                if (bean.getData() != null) {
                                    Log.e("----------->", "22222222");
                                    // The vid is kept in memory and under the "token" preference;
                                    // the saved phone comes from the server reply, not from user
                                    // input.
                                    MyApplication.token = bean.getData().getVid();
                                    PreferenceUtil.putString(activity, "token", bean.getData().getVid());
                                    PreferenceUtil.putString(activity, "phone", bean.getData().getPhone());
                                    activity.startActivity(new Intent(activity, HomeActivity.class));
                                    // Finishing the login activity keeps Back from returning to it
                                    // after HomeActivity opens.
                                    activity.finish();
                                }
                            }
                        }
                    }
                });
    }
}
