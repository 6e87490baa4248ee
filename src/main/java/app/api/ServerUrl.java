/*
 * Reads the API base address once, when the class is first loaded, from the saved "url"
 * preference. If nothing is stored, it writes the built-in default back to that preference and
 * uses it.
 */
package app.api;

import android.util.Log;

import com.app.api.util.PreferenceUtil;
import com.app.api.util.ValidateUtil;

import com.sm.lxhbdzd.MyApplication;

public class ServerUrl {
    public static String serverUrl = loadServerUrl();


    public static String loadServerUrl() {
        String url = PreferenceUtil.getString(MyApplication.getContext(), "url");
        Log.e("--------->", "--------->getUrl = " + url);

        //未保存地址时使用默认地址
        if (ValidateUtil.isEmpty(url)) {
            url = "https://api.example/";
            PreferenceUtil.putString(MyApplication.getContext(), "url", url);
        }

        return url;
    }
}
