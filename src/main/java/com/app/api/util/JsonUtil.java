package com.app.api.util;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * Returns null for an empty body. A body that is not JSON of that shape throws Gson's
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        // null and "" both end here, before Gson sees them.
        if (ValidateUtil.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }
}
