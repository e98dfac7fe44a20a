package com.renvinor.eatmynews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

    /** Plays the host for the next service the app started: an IntentService handles it on its own worker thread. */
    static void startNextService(Application app) throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedService();
        // services of other apps (a library asking Play services) are not the app's to run
        while (intent.getComponent() == null) intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                .create().startCommand(0, 1);
    }
}
