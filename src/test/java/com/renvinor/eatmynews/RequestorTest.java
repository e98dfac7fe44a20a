package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Reason;
import com.renvinor.eatmynews.Task.TaskGetReasons;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests go through the app's tasks to a server on the address of the server_url setting. */
@RunWith(RobolectricTestRunner.class)
public class RequestorTest {

    // other test runs on this machine may call the same port, so requests are told apart by profile_id
    private final String token = "u-" + UUID.randomUUID();
    private HttpServer server;
    private volatile boolean answering = true;
    private volatile String requestLine;
    private volatile Map<String, String> fields;

    @Before
    public void startServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (tries == 100) throw e;
                Thread.sleep(100);
            }
        }
        server.createContext("/", exchange -> {
            if (!answering) {
                exchange.close();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String field : body.toString("UTF-8").split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            if (token.equals(form.get("profile_id"))) {
                requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                fields = form;
            }
            byte[] answer = ("{\"result\":\"success\",\"message\":\"" + form.get("profile_id") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postGoesToTheActionSetLastWithItsFormFields() throws Exception {
        Endpoints.urlactionname = "GetFeedReasons";
        HashMap<String, String> params = new HashMap<>();
        params.put("profile_id", token);
        params.put("following_user_id", null);
        Endpoints.urlactionname = "FollowUser";
        String[] response = new String[1];
        new TaskUpdatehearted(r -> response[0] = r, params).execute();
        TestHost.idleUntil(() -> response[0] != null, 10000);

        assertEquals("POST /index.php?r=api/FollowUser&key=YOUR_API_KEY", requestLine);
        assertEquals("", fields.get("following_user_id"));
        assertEquals("{\"result\":\"success\",\"message\":\"" + token + "\"}", response[0]);
    }

    @Test
    public void noAnswerGivesEmptyTextAndEmptyLists() throws Exception {
        answering = false;
        Endpoints.urlactionname = "GetFeedReasons";
        String[] response = new String[1];
        ArrayList<ArrayList<Reason>> reasons = new ArrayList<>();
        new TaskUpdatehearted(r -> response[0] = r, new HashMap<>()).execute();
        new TaskGetReasons(reasons::add, new HashMap<>()).execute();
        TestHost.idleUntil(() -> !reasons.isEmpty(), 10000);

        assertEquals("", response[0]);
        assertTrue(reasons.get(0).isEmpty());
    }
}
