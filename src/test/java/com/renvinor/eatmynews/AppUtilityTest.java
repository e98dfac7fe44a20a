/*
 * Checks what AppUtility reads for the current user under Robolectric: guest values when nothing
 * is stored, and the session's own values once login keys are written to the ClientPref
 * preferences.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvinor.eatmynews.Model.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guestIsNAButItsQueryIdIsNot() {
        assertEquals("NA", AppUtility.getuserid(context));
        assertEquals("NA", AppUtility.statuscode(context));
        assertEquals("NA", AppUtility.getusercategory(context));
        // For a guest the query id is "0", not "NA". DatabasehelperTest builds its repostuserid
        // filter from this value.
        assertEquals("0", AppUtility.getuseridforquery(context));
        // Only the shape is checked here. The zone is an id such as "Europe/London", and the
        // offset is a signed integer string such as "-300".
        assertTrue(AppUtility.gettimezone(context).matches("[\\w/-]+"));
        assertTrue(AppUtility.getoffset(context).matches("-?\\d+"));
    }

    @Test
    public void signedInUserComesFromTheSession() {
        // the keys SessionManager.createLoginSession writes
        context.getSharedPreferences("ClientPref", 0).edit()
                .putBoolean("IsLoggedIn", true)
                .putString("user_unique_id", "u42")
                .putString("status", "1")
                .putString("categories", "3,7")
                .commit();

        // Once IsLoggedIn is true, the stored user_unique_id serves both as the user id and as the
        // query id.
        assertEquals("u42", AppUtility.getuserid(context));
        assertEquals("u42", AppUtility.getuseridforquery(context));
        assertEquals("1", AppUtility.statuscode(context));
        assertEquals("3,7", AppUtility.getusercategory(context));
    }
}
