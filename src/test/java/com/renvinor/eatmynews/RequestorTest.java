/*
 * Checks the app's request path against the test server. The first test builds form fields, sets
 * the action name, and runs a TaskUpdatehearted whose callback receives the raw reply; it then
 * reads back what ApiServer stored for that profile. The second test calls Requestor.post directly
 * at a port with no listener. Replies arrive asynchronously, so both tests poll TestHost.idleUntil
 * with a 10-second limit.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;

import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Json.Requestor;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Requests go through the app's tasks to the server on the address of the server_url setting. */
@RunWith(RobolectricTestRunner.class)
public class RequestorTest {

    @Test
    public void postGoesToTheActionSetLastWithItsFormFields() throws Exception {
        User user = TestHost.signIn("Form Fields");
        Endpoints.urlactionname = "GetFeedReasons";
        HashMap<String, String> params = new HashMap<>();
        params.put("profile_id", user.getUser_unique_id());
        params.put("subject", "Fields");
        params.put("message", "arrive");
        params.put("reason", null);
        // The action name is set again after the fields are built, and the test expects the
        // request to use this last value, SendFeedback.
        Endpoints.urlactionname = "SendFeedback";
        // A one-element array lets the lambda store the reply; null means no reply yet.
        String[] response = new String[1];
        new TaskUpdatehearted(r -> response[0] = r, params).execute();
        TestHost.idleUntil(() -> response[0] != null, 10000);

        assertEquals("success", new JSONObject(response[0]).getString("result"));
        JSONObject sent = new JSONObject(ApiServer.feedback(user.getUser_unique_id()));
        assertEquals("arrive", sent.getString("message"));
        assertEquals("", sent.getString("reason"));
    }

    @Test
    public void noAnswerGivesEmptyText() throws Exception {
        String[] response = new String[1];
        // off the main thread, as the tasks call it; nothing listens on port 9
        new Thread(() -> response[0] = Requestor.post(VolleySingleton.getInstance().getRequestQueue(),
                "http://127.0.0.1:9/index.php?r=api/GetFeedReasons", new HashMap<>())).start();
        TestHost.idleUntil(() -> response[0] != null, 10000);

        assertEquals("", response[0]);
    }
}
