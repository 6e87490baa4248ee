// Stand-in for the Jiguang verification SDK's VerifyListener (the SDK is not served here).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String token, String operator);
}
