package com.renvinor.eatmynews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import com.renvinor.eatmynews.Extras.Parser;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** What the device would provide to the app under test. */
final class TestHost {

    private TestHost() {
    }

    /** Points the app's fixed database path at Robolectric's database directory. */
    static void linkDataDir(Context context) throws IOException {
        File databases = context.getDatabasePath("x").getParentFile();
        databases.mkdirs();
        Path link = Paths.get("/data/data/" + context.getPackageName() + "/databases");
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, databases.toPath());
    }

    /** Runs the main looper until done holds or the time is up. */
    static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the app's background tasks, and those their answers start in turn, have delivered their answers:
     * a task still waiting when a test ends loses its answer with the main looper and holds up the tasks of the
     * next test. Quiet means AsyncTask's serial executor has nothing running or queued over twenty idle rounds.
     */
    static void settle() throws Exception {
        Executor serial = AsyncTask.SERIAL_EXECUTOR;
        Collection<?> queued = (Collection<?>) field(serial, "mTasks").get(serial);
        Field running = field(serial, "mActive");
        settle(() -> {
            synchronized (serial) {
                try {
                    return running.get(serial) != null || !queued.isEmpty();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Runs the main looper until busy has been false over twenty rounds in a row, or a minute has passed. */
    static void settle(BooleanSupplier busy) throws InterruptedException {
        int quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 20 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy.getAsBoolean() ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Plays the host for the next service the app started: an IntentService handles it on its own worker thread. */
    static void startNextService(Application app) throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedService();
        // services of other apps (a library asking Play services) are not the app's to run
        while (intent.getComponent() == null) intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                .create().startCommand(0, 1);
    }

    /** Signs a stand-in user in as the app does once verified: the profile the stand-in gives, in the session. */
    static void signInAs(Context context, String userId) {
        new SessionManager(context).createLoginSession(Parser.parseuserdetail(post("GetUserProfile", "profile_id", userId)), "0", "enabled");
    }

    /** Starts the app as the launcher does, up to the reader, with the feed downloaded into the local db. */
    static News_Mainactivity startReader(Application app) throws Exception {
        Robolectric.buildActivity(LandingPageActivity.class).setup();
        startNextService(app);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        News_Mainactivity main = Robolectric.buildActivity(News_Mainactivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(app).clearStartedServices(); // bindings the libraries ask of other apps
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The first card the reader has built. */
    static Fragment firstCard(News_Mainactivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsDetailsPageFragment && f.getView() != null) return f;
        return null;
    }

    /** Taps a row of the reader drawer's "Advanced" group, counted from 1. */
    static void tapDrawerRow(News_Mainactivity main, int row) {
        ExpandableListView drawer = main.findViewById(R.id.laptop_list);
        drawer.expandGroup(0);
        drawer.performItemClick(null, row, 0);
    }

    /** A mobile number no earlier call gave. */
    static String newMobile() {
        return String.format("6%09d", Math.floorMod(System.nanoTime(), 1000000000L));
    }

    /** Signs a new user in as MobileverifyActivity does (register, verifyotp) with the name LoginActivity saves. */
    static User signIn(String name) throws InterruptedException {
        ApiServer.ensureStarted();
        String mobile = newMobile();
        User user = askUser("register", "mobile", mobile, "country_code", "91");
        user = askUser("verifyotp", "profile_id", user.getUser_unique_id(), "otp_code", ApiServer.otp(mobile));
        user = askUser("UpdateProfile", "profile_id", user.getUser_unique_id(), "name", name);
        new SessionManager().createLoginSession(user, "0", "enabled");
        return user;
    }

    private static User askUser(String action, String... fields) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) params.put(fields[i], fields[i + 1]);
        Endpoints.urlactionname = action;
        User[] user = new User[1];
        boolean[] done = new boolean[1];
        new TaskGetUser(u -> { user[0] = u; done[0] = true; }, params).execute();
        idleUntil(() -> done[0], 10000);
        return user[0];
    }

    /** Opens the reader as the splash does, on a fresh local database. */
    static News_Mainactivity openReader(Application app) throws Exception {
        linkDataDir(app);
        return startReader(app);
    }

    /** The stand-in's answer to an action with its form fields, asked directly as another device would: to arrange its state or read it back. */
    static String post(String action, String... fields) {
        ApiServer.ensureStarted();
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2)
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/index.php?r=api/" + action).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in's answer as JSON. */
    static JSONObject api(String action, String... fields) throws JSONException {
        return new JSONObject(post(action, fields));
    }

    /** Gives the user a new profile picture on the stand-in, at an address that no screen has loaded yet. */
    static void newPicture(String userId) throws IOException {
        post("SaveProfileImage", "profile_id", userId, "image_data",
                Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/data/user1.png"))));
    }

    /**
     * Runs the main looper and its clock until done holds or the time is up: Volley's image loader hands its pictures
     * on 100 ms later by that clock. A hand-over that an earlier test left waiting went with that test's looper and
     * would hold back every later picture, so it is posted again first.
     */
    static void idleImagesUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        Runnable handOver = (Runnable) field(VolleySingleton.getInstance().getImageLoader(), "mRunnable").get(VolleySingleton.getInstance().getImageLoader());
        if (handOver != null) new Handler(Looper.getMainLooper()).post(handOver);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, timeoutMs);
    }
}
