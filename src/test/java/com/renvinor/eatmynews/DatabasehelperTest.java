/*
 * Exercises Databasehelper on the database created in the linked data directory: news rows stored
 * and read back, the main screen's guest filter, column lookup, the DateSync value kept after an
 * update, and no cursor left open by a read. Each test calls createDatabase before its first
 * query.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.StrictMode;

import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabasehelperTest {

    @Test
    public void copiesTheAssetThenStoresAndReadsNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.linkDataDir(context);
        Databasehelper db = new Databasehelper(context);
        db.createDatabase();
        // A freshly created database reports false from checkForTables.
        assertFalse(db.checkForTables());

        Newsobj news = new Newsobj();
        news.setPosts_unique_id("p1");
        news.setPost_title("Rain due");
        news.setPost_ishearted("1");
        news.setRepost_emn_userunique_id("NA");
        db.insertNews(news);

        // the main screen's filter, as a guest sees it
        ArrayList<Newsobj> rows = db.getAllnews("Select * from news  where repostuserid!= '" + AppUtility.getuseridforquery(context) + "'");
        assertEquals(1, rows.size());
        assertEquals("Rain due", rows.get(0).getPost_title());
        // The read flag was never set on the object, but it reads back as "0".
        assertEquals("0", rows.get(0).getPost_isread());
        // ishearted "1" was stored so that it matches the numeric filter 1.
        assertEquals(1, db.getAllnews("Select * from news where ishearted=1").size());
    }

    @Test
    public void findsTheColumnsItHasAndKeepsTheNewestSyncDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.linkDataDir(context);
        Databasehelper db = new Databasehelper(context);
        db.createDatabase();
        assertTrue(db.isFieldExist("news", "newstitle"));
        assertTrue(db.isFieldExist("news", "blockrepost"));
        assertFalse(db.isFieldExist("news", "headline"));

        db.insertdatesync("1700000000");
        db.updatedatesync("1700000500");
        // After an insert and an update, the row holds the updated value, not the first one.
        assertEquals("1700000500", db.getdatesync("Select * from DateSync"));
    }

    @Test
    public void readingNewsLeavesNoCursorOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.linkDataDir(context);
        Databasehelper db = new Databasehelper(context);
        db.createDatabase();
        List<String> leaks = new CopyOnWriteArrayList<>();
        // Leaked SQLite objects are reported to a listener that records each message instead of
        // logging it or crashing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> leaks.add(String.valueOf(v.getMessage()))).build());
        try {
            // The marker 'read-once' appears in the query text, so a leak report naming this query
            // can be told apart from others.
            db.getAllnews("select * from news where newsid='read-once'");
            // Leaks are reported from finalizers, so collection and finalization are forced up to
            // 10 times, stopping early once a leak is seen.
            for (int i = 0; i < 10 && leaks.isEmpty(); i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            // The lax policy is restored even if the read throws, so later tests run without the
            // listener.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        for (String leak : leaks) assertFalse(leak, leak.contains("read-once"));
    }
}
