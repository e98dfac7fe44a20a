package com.renvinor.eatmynews.Json;

import com.renvinor.eatmynews.MyApplication;
import com.renvinor.eatmynews.R;

/**
 * API addresses. Callers set the action name just before they make a request's task; the task keeps
 * that name, so another screen naming its own action before this one is sent changes nothing.
 */
public class Endpoints {

    public static String urlactionname = "";
    public static String statsactionname = "";
    /** The action of the task running on this thread, as it was named when the task was made. */
    public static final ThreadLocal<String> taskactionname = new ThreadLocal<>();

    public static String getActionUrl() {
        return geturl(taskactionname.get() != null ? taskactionname.get() : urlactionname);
    }

    public static String getStatsActionUrl() {
        return geturl(statsactionname);
    }

    private static String geturl(String actionname) {
        return MyApplication.getAppContext().getString(R.string.server_url) + "index.php?r=api/" + actionname + "&key=YOUR_API_KEY";
    }
}
