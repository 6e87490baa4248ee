/*
 * Runs SMS-code login. When the view is created it asks the server whether a code is needed and
 * shows or hides the code row to match. The code button checks the phone number, starts a
 * 60-second countdown and requests a signed code, and the login button posts the phone and code to
 * the login endpoint. Shared fields carry state between these steps: onClick sets phone before
 * requestCode or doLogin reads it, codeState decides whether an empty code may be sent, and agreed
 * gates doLogin. A successful login stores the returned vid as the session token together with the
 * typed phone, opens HomeActivity and finishes the activity. If a code reply cannot be parsed,
 * reportLog sends the raw body to a log endpoint.
 */
package ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ServerUrl;
import com.app.api.util.AppUtils;
import com.app.api.util.JsonUtil;
import com.app.api.util.LoadingDialogUtil;
import com.app.api.util.Md5Util;
import com.app.api.util.PreferenceUtil;
import com.app.api.util.ValidateUtil;

import com.sm.lxhb.R;
import com.sm.lxhbdzd.MyApplication;
import com.sm.lxhbdzd.activity.HomeActivity;
import com.sm.lxhbdzd.activity.WebActivity;
import com.sm.lxhbdzd.activity.WebActivity2;
import com.sm.lxhbdzd.bean.CodeBean;
import com.sm.lxhbdzd.bean.TokenBean;
import com.sm.lxhbdzd.views.NumberFormatEditText;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the running countdown so onDestroy can cancel it; it is null when none is running.
     */
    public CountDownTimer countDownTimer;
    public TextView codeButton;
    /**
     * Defaults to 1, so a code is required until the is_code_register reply says otherwise.
     */
    public int codeState = 1;
    /**
     * Digits only, with spaces stripped in onClick; requestCode gets it as an argument, while
     * doLogin reads this field.
     */
    public String phone;
    public RelativeLayout codeStateLayout;

    public NumberFormatEditText phoneEt;
    public EditText codeEt;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into the code button after the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    //判断验证状态
    public final void checkRegisterState() {
        // Sends only the channel code and, unlike the other requests here, keeps the client's
        // default User-Agent.
        String url = ServerUrl.serverUrl + "is_code_register";
        FormBody body = new FormBody.Builder()
                .add("channels_code", MyApplication.channelCode)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();

        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("----------->", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String res = response.body().string();
                        Log.e("----------->", res);

                        try {
                            CodeBean bean = JsonUtil.fromJson(res, CodeBean.class);
                            if (bean != null) {
                                // The reply's code becomes codeState: 1 makes the code row visible
                                // and requires a code, and any other value hides the row and lets
                                // login go ahead with an empty code.
                                codeState = bean.getCode();
                                Log.e("------>", "--------->codeState=" + codeState);
                                // Throws if getActivity() returns null by the time the response arrives. The
                                // surrounding catch swallows that, and the layout is left as it
                                // was.
                                Objects.requireNonNull(getActivity())
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Runs on the UI thread because a view's visibility
                                                // may only be changed there.
                                                if (codeState == 1) {//需要验证

                                                    codeStateLayout.setVisibility(View.VISIBLE);

                                                } else {//不需要验证

                                                    codeStateLayout.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mess, container, false);
        TextView agreementTv = root.findViewById(R.id.protocal);
        TextView privacyTv = root.findViewById(R.id.protocal2);
        phoneEt = root.findViewById(R.id.phone);
        codeEt = root.findViewById(R.id.code_et);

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

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEt.getText().toString();

                // Fires after every edit. For example, "123 4567 8901" has 11 digits once spaces
                // are removed, so focus jumps to the code field, and deleting back down to 11
                // digits jumps there again.
                if (phone.replaceAll(" ", "").length() == 11) {
                    codeEt.requestFocus();
                }
            }
        });

        codeButton = root.findViewById(R.id.code);
        codeButton.setOnClickListener(this);

        circleIv = root.findViewById(R.id.circle);
        if (agreed) {
            circleIv.setImageResource(R.mipmap.circle2);
        } else {
            circleIv.setImageResource(R.mipmap.circle1);
        }

        circleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                agreed = !agreed;

                if (agreed) {
                    circleIv.setImageResource(R.mipmap.circle2);
                } else {
                    circleIv.setImageResource(R.mipmap.circle1);
                }
            }
        });

        Button loginButton = root.findViewById(R.id.btn_next);
        loginButton.setOnClickListener(this);

        // Started before codeStateLayout is looked up. The reply is applied through runOnUiThread
        // from a background thread, which posts it to run after onCreateView returns, so the field
        // is set by then.
        checkRegisterState();

        codeStateLayout = root.findViewById(R.id.code_state_layout);

        return root;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.code) {//获取验证码

            // Spaces are removed so formatted input is checked and sent as bare digits.
            phone = phoneEt.getText().toString().replaceAll(" ", "");

            if (AppUtils.isPhoneNumber(phone)) {
                // The countdown starts before the request and whatever its outcome, so the button
                // stays disabled for 60 * 1000 = 60000 ms even if the request fails.
                startCountDown(codeButton, 60 * 1000);
                requestCode(phone);
            } else {
                Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_next) {//登录
            // Read and checked again because the field may have changed since a code was
            // requested; this overwrites the value requestCode was given.
            phone = phoneEt.getText().toString().replaceAll(" ", "");

            if (!AppUtils.isPhoneNumber(phone)) {
                Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();

                return;
            }

            String code = codeEt.getText().toString();
            // When codeState is not 1, the code field is sent as typed, including empty.
            if (codeState == 1){//需要验证

                if (ValidateUtil.isNotEmpty(code)){
                    doLogin(code);
                }else{

                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
            }else{

                doLogin(code);

            }


        }
    }

    /**
     * Checked only in doLogin; requesting a code does not need agreement.
     */
    public boolean agreed = false;
    public ImageView circleIv;

    public final void requestCode(String phone) {
        LoadingDialogUtil.show(getContext());

        String url = ServerUrl.serverUrl + "get_code_new";

        // Assigned from division of milliseconds, so the time is whole seconds as a decimal
        // string, e.g. 1234567890123 ms gives "1234567890".
        String userAgent = AppUtils.getUserAgent(null, getContext());
        //签名: md5(手机号 + 时间戳 + md5(时间戳))
        String time = System.currentTimeMillis() / 1000 + "";
        // The same time string is sent and used in the signature, which ties the signature to this
        // request.
        FormBody formBody = new FormBody.Builder()
                .add("phone", phone)
                .add("time", time)
                .add("sign", Md5Util.md5(phone + time + Md5Util.md5(time)))
                .build();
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
                        Log.e("----------->", "onFailure: " + e.getMessage());
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closed first so the dialog goes away whatever happens while parsing.
                        LoadingDialogUtil.dismiss();

                        // Starts empty so that reportLog in the catch block has a value even when
                        // reading the body itself threw.
                        String res = "";

                        try {
                            res = response.body().string();

                            Log.e("----------->", res);

                            CodeBean bean = JsonUtil.fromJson(res, CodeBean.class);
                            if (bean != null) {
                                // The server's message is shown whether or not it sent the code.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading or mapping the reply shows the exception
                            // text and reports the raw body to the log endpoint.
                            e.printStackTrace();

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();



                                    }
                                });
                            }

                            reportLog(res);
                        }
                    }
                });
    }

    /**
     * Expects phone to hold an already-checked number set by onClick. Agreement is checked here,
     * so both login paths through onClick pass this gate.
     */
    public final void doLogin(String code) {

        if (!agreed) {

            Toast.makeText(getContext(), "请阅读并同意《注册协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialogUtil.show(getContext());

        String url = ServerUrl.serverUrl + "login";

        String userAgent = AppUtils.getUserAgent(null, getContext());

        // Type "code" marks SMS login; unlike one-tap login, phone holds the typed number.
        FormBody formBody = new FormBody.Builder()
                .add("phone", phone)
                .add("channels_code", MyApplication.channelCode)
                .add("type", "code")
                .add("code", code)
                .add("mobile_type", Build.BRAND + "/" + Build.MODEL +
                        "（" + Build.VERSION.RELEASE + "）")
                .build();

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
                        Log.e("----------->", "onFailure: " + e.getMessage());
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Dismissed before parsing so the dialog closes even if the body cannot be
                        // read.
                        LoadingDialogUtil.dismiss();

                        try {
                            String res = response.body().string();

                            Log.e("----------->", res);

                            TokenBean bean = JsonUtil.fromJson(res, TokenBean.class);
                            // Null once the user has left the login screen; the answer is then dropped.
                            FragmentActivity activity = getActivity();
                            if (bean != null && activity != null) {//请求成功

                                // A non-zero code shows the server's message on the UI thread and
                                // leaves the user on this page.
                                if (bean.getCode() != 0) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    });


                                } else {

                                    // Code 0 with no data does nothing further.
                                    if (bean.getData() != null) {
                                        MyApplication.token = bean.getData().getVid();
                                        // Unlike one-tap login, the stored phone is the number the
                                        // user typed, not one from the reply; it is also kept in
                                        // MyApplication.
                                        MyApplication.phone = phone;
                                        PreferenceUtil.putString(activity, "token", bean.getData().getVid());
                                        PreferenceUtil.putString(activity, "phone", phone);

                                        activity.startActivity(new Intent(activity, HomeActivity.class));
                                        activity.finish();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends one log entry in the background and ignores the result apart from logging it; nothing
     * in the UI changes.
     */
    public final void reportLog(String log) {

        String url = ServerUrl.serverUrl + "androidLog";

        String userAgent = AppUtils.getUserAgent(null, getContext());
        // The phone is read straight from the field, so any spaces in it are sent as well, unlike
        // in the other requests.
        FormBody formBody = new FormBody.Builder()
                .add("log", log)
                .add("phone", phoneEt.getText().toString())
                .build();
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
                        Log.e("----------->", "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("----------->", "response: " + response.toString());
                        // The body is never read, so closing the response releases its connection.
                        response.close();
                    }
                });

    }

    /**
     * Counts down millis in 1000 ms steps, rewriting textView with the seconds left, and stores
     * the timer in countDownTimer so onDestroy can stop it.
     */
    public final void startCountDown(TextView textView, int millis) {
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick, so the button stays disabled for the whole countdown.
                textView.setClickable(false);

                // Integer division rounds down, e.g. 59800 ms left shows "59秒".
                textView.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the label and makes the button clickable again so a new code can be
                // requested.
                textView.setText("重新获取");
                textView.setClickable(true);
                // Clears the field so onDestroy() does not cancel a timer that has already finished.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }
}
