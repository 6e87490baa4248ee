// Stand-in for the Jiguang verification SDK's AuthPageEventListener (the SDK is not served here).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
