package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;

import java.util.ArrayList;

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
        assertEquals("0", rows.get(0).getPost_isread());
        assertEquals(1, db.getAllnews("Select * from news where ishearted=1").size());
    }
}
