package com.renvinor.eatmynews.Json;

import com.renvinor.eatmynews.MyApplication;
import com.renvinor.eatmynews.R;

/**
 * API addresses. Callers set the action name just before they start a request; the URL is built
 * from its value when the request is sent.
 */
public class Endpoints {

    public static String urlactionname = "";
    public static String statsactionname = "";

    public static String getCategory(int id) {
        return geturl(urlactionname);
    }

    public static String getsyncstats(int id) {
        return geturl(statsactionname);
    }

    private static String geturl(String actionname) {
        return MyApplication.getAppContext().getString(R.string.server_url) + "index.php?r=api/" + actionname + "&key=YOUR_API_KEY";
    }
}
