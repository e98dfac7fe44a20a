package com.renvinor.eatmynews.Json;

import org.json.JSONObject;

public class Utils {

    /**
     * True when the key is present and its value is not JSON null.
     */
    public static boolean contains(JSONObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }
}
