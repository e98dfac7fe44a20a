/*
 * Robolectric tests that drive the real account screens against ApiServer running in the same JVM:
 * each test builds activities with setup(), fills views, clicks, and then checks both the app's
 * SessionManager state and the server's own record fetched through TestHost.post. host() starts
 * the server and links the app's data directory before each test, and settle() lets pending work
 * finish after it. Gated screens are tested by catching their MobileverifyActivity or
 * LoginActivity request and answering it through receiveResult with request codes 7 and 8. The
 * helpers create a new user with a random mobile number on every call.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 14-20: sign-in, profile, registration, settings, feedback, referral and rating. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The Robolectric application, fetched again before each test; its shadow records every
     * started activity.
     */
    private Application app;

    @Before
    public void host() throws Exception {
        ApiServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        TestHost.linkDataDir(app);
    }

    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    @Test
    public void guestSignsInAtAGatedFeature() throws Exception {
        // a user who set up the profile on another device
        String mobile = freshMobile();
        String id = newUser(mobile).getUser_unique_id();
        TestHost.post("UpdateProfile", "profile_id", id, "name", "Asha " + mobile, "meta", "{\"DOB\":\"4-6-1991\",\"fb_friends\":\"1101,1102\"}");

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A guest opening feedback is sent straight to verification with request code 7.
        IntentForResult gate = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MobileverifyActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(7, gate.requestCode);

        MobileverifyActivity verify = Robolectric.buildActivity(MobileverifyActivity.class, gate.intent).setup().get();
        // Waits until the push registration id is stored, since the server's device_token is later
        // compared with it.
        TestHost.idleUntil(() -> pushId() != null, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        verify.findViewById(R.id.country_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryPicker picker = (CountryPicker) verify.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = ((AlertDialog) picker.getDialog()).getListView();
        // Clicks every row whose label starts with "India ", which should leave the code field at
        // "91".
        for (int i = 0; i < countries.getAdapter().getCount(); i++)
            if (countries.getAdapter().getItem(i).toString().startsWith("India ")) countries.performItemClick(null, i, i);
        assertEquals("91", text(verify, R.id.country_code));

        ((EditText) verify.findViewById(R.id.mobile)).setText(mobile);
        verify.findViewById(R.id.loginbtn).performClick();
        View otp = verify.findViewById(R.id.otp);
        // The OTP field appears only once the number's request has answered; this polls for up to
        // 10 seconds.
        TestHost.idleUntil(() -> otp.getVisibility() == View.VISIBLE, 10000);
        assertEquals("VERIFY", text(verify, R.id.loginbtn));
        assertEquals(new JsonPrimitive(pushId()), profile(id).get("device_token"));

        ((EditText) otp).setText(ApiServer.otp(mobile));
        verify.findViewById(R.id.loginbtn).performClick();
        TestHost.idleUntil(verify::isFinishing, 10000);
        // The verify screen finishes with result code 7, the same as the gate's request code.
        assertEquals(7, shadowOf(verify).getResultCode());
        User session = new SessionManager(app).getUserDetails();
        assertEquals(id, session.getUser_unique_id());
        assertEquals("1", AppUtility.statuscode(app));
        assertEquals("4-6-1991", session.getDOB());
        assertEquals("1101,1102", session.getFb_friends());

        // the known user is back at the feedback form, signed in
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Hands verify's result to feedback as the gate's answer; a user who already has a profile
        // gets no further screen and the form stays open.
        shadowOf(feedback).receiveResult(gate.intent, 7, shadowOf(verify).getResultIntent());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void newUserCompletesAndViewsTheProfile() throws Exception {
        User fresh = newUser(freshMobile());
        String id = fresh.getUser_unique_id();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        IntentForResult gate = shadowOf(feedback).getNextStartedActivityForResult();
        signIn(fresh);  // verified as in guestSignsInAtAGatedFeature
        // An empty Intent with code 7 stands for a finished verification; feedback then starts
        // LoginActivity with request code 8 because the user is new.
        shadowOf(feedback).receiveResult(gate.intent, 7, new Intent());
        IntentForResult step = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(8, step.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, step.intent).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText("Nila " + id);

        login.findViewById(R.id.dob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based, so (1990, 4, 17) shows as "17-5-1990": day-month-year,
        // no padding.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-5-1990", text(login, R.id.dob));

        login.findViewById(R.id.location).performClick();
        IntentForResult where = shadowOf(login).getNextStartedActivityForResult();
        ChooseLocationProfile cities = Robolectric.buildActivity(ChooseLocationProfile.class, where.intent).setup().get();
        ListView list = cities.getListView();
        TestHost.idleUntil(() -> list.getAdapter().getCount() > 0, 10000);
        ((EditText) cities.findViewById(R.id.searchBox)).setText("beng");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(login).receiveResult(where.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Bengaluru, Karnataka", text(login, R.id.location));

        login.findViewById(R.id.profileimg).performClick();
        IntentForResult gallery = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG bytes for the content Uri so the crop screen can open the chosen
        // picture.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        shadowOf(login).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        IntentForResult crop = shadowOf(login).getNextStartedActivityForResult();
        CropActivityProfile cropper = Robolectric.buildActivity(CropActivityProfile.class, crop.intent).setup().get();
        ImageView shown = cropper.findViewById(R.id.CropImageView);
        TestHost.idleUntil(() -> shown.getDrawable() != null, 10000);
        ViewGroup cropScreen = (ViewGroup) shown.getParent();
        // The crop screen's buttons are found by type among the image's siblings and every one is
        // clicked.
        for (int i = 0; i < cropScreen.getChildCount(); i++)
            if (cropScreen.getChildAt(i) instanceof Button) cropScreen.getChildAt(i).performClick();
        TestHost.idleUntil(cropper::isFinishing, 10000);
        String uploaded = profile(id).get("profile_img").getAsString();
        // The uploaded address must match the images/upN.jpg pattern, and the same address must
        // reach the session.
        assertTrue(uploaded.matches(".*/images/up\\d+\\.jpg"));
        shadowOf(login).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        login.findViewById(R.id.submitbtn).performClick();
        TestHost.idleUntil(login::isFinishing, 10000);
        assertEquals(8, shadowOf(login).getResultCode());
        User stored = new SessionManager(app).getUserDetails();
        // Submitting the profile turns the session's new-user flag to "0".
        assertEquals("0", stored.getIs_new_user());
        assertEquals("Nila " + id, stored.getNicename());
        assertEquals(uploaded, stored.getProfile_img());
        JsonObject server = profile(id);
        assertEquals("17-5-1990", server.get("DOB").getAsString());
        assertEquals("Bengaluru, Karnataka", server.get("location").getAsString());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        shadowOf(feedback).receiveResult(step.intent, 8, shadowOf(login).getResultIntent());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // someone follows the user meanwhile: the profile screen asks for the counts afresh
        TestHost.post("FollowUser", "profile_id", "U1001", "following_user_id", id);
        ProfileviewActivity view = Robolectric.buildActivity(ProfileviewActivity.class).setup().get();
        assertEquals("Nila " + id, text(view, R.id.name));
        // The name shows at once from the session; the follower count needs the answer, hence the
        // wait.
        TestHost.idleUntil(() -> text(view, R.id.followers_no).equals("1"), 10000);
        assertEquals("1", text(view, R.id.followers_no));
        view.findViewById(R.id.followers).performClick();
        assertEquals("followers", shadowOf(view).getNextStartedActivity().getStringExtra("value"));
        view.findViewById(R.id.following).performClick();
        assertEquals("following", shadowOf(view).getNextStartedActivity().getStringExtra("value"));
        view.findViewById(R.id.recent).performClick();
        assertEquals(MystoriesActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithEmailLeadsToTheCategories() throws Exception {
        String mobile = freshMobile();
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(form, R.id.profile, "nila.k@example.com");
        type(form, R.id.name, "Nila K");
        type(form, R.id.password, "secret7");
        type(form, R.id.mobile, mobile);
        form.findViewById(R.id.loginbtn).performClick();
        // Polls until any activity has been started, at most 10 seconds.
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchCategory.class.getName(), next.getComponent().getClassName());
        assertEquals("Signup", next.getStringExtra("Viewtype"));
        User session = new SessionManager(app).getUserDetails();
        assertEquals(mobile, session.getMobile());
        assertEquals("nila.k@example.com", profile(session.getUser_unique_id()).get("email").getAsString());
        assertFalse(Robolectric.buildActivity(SearchCategory.class, next).setup().get().isFinishing());
    }

    @Test
    public void theDatePickerKeepsWorkingWhenTheDeviceTurns() throws Exception {
        signIn(namedUser());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.dob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        LoginActivity login = controller.get();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        date.updateDate(1988, 0, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // January is month 0, so (1988, 0, 9) shows as "9-1-1988".
        assertEquals("9-1-1988", text(login, R.id.dob));
    }

    @Test
    public void aRefusedPictureClosesTheDialogAndKeepsTheCropScreen() throws Exception {
        // no one signed in: the stand-in knows no such profile and saves nothing
        Uri picture = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        // Built directly with the imageUri extra, the form the profile screen would send.
        CropActivityProfile cropper = Robolectric.buildActivity(CropActivityProfile.class, new Intent().putExtra("imageUri", picture.toString())).setup().get();
        ImageView shown = cropper.findViewById(R.id.CropImageView);
        TestHost.idleUntil(() -> shown.getDrawable() != null, 10000);
        ViewGroup cropScreen = (ViewGroup) shown.getParent();
        for (int i = 0; i < cropScreen.getChildCount(); i++)
            if (cropScreen.getChildAt(i) instanceof Button) cropScreen.getChildAt(i).performClick();
        // A dialog showing right after the click means the request went out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cropper.isFinishing());
    }

    @Test
    public void registrationTakesAnyDomainAndARefusalClosesTheDialog() throws Exception {
        String mobile = freshMobile();
        newUser(mobile);  // verified already, so the stand-in refuses it an e-mail registration
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(form, R.id.profile, "Ravi.M@Mail-2.Example.co.in");
        type(form, R.id.name, "Ravi M");
        type(form, R.id.password, "secret7");
        type(form, R.id.mobile, mobile);
        form.findViewById(R.id.loginbtn).performClick();
        // The dialog appears only after every field has passed validation.
        assertNotNull(ShadowDialog.getLatestDialog());  // every field passed and the request went out
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void registrationStopsAtTheFirstBadField() {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(form, R.id.profile, "nila.k@example");
        type(form, R.id.name, "Nila K");
        type(form, R.id.password, "abc12");
        type(form, R.id.mobile, "98765");
        // Trace: click 1 shakes profile and ".com" mends it; click 2 shakes password, "abc12"
        // becoming "abc123"; click 3 shakes mobile.
        int[] order = {R.id.profile, R.id.password, R.id.mobile};
        // Mobile stays unmended, so the final click still fails and nothing is started or signed
        // in.
        String[] mended = {"nila.k@example.com", "abc123", null};
        for (int i = 0; i < order.length; i++) {
            form.findViewById(R.id.loginbtn).performClick();
            for (int field : new int[]{R.id.profile, R.id.name, R.id.password, R.id.mobile})
                assertEquals(field == order[i], form.findViewById(field).getAnimation() != null);
            form.findViewById(order[i]).clearAnimation();
            if (mended[i] != null) type(form, order[i], mended[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void settingsKeepTheSwitchesAndLogOutClearsTheUser() throws Exception {
        User user = signIn(namedUser());
        String id = user.getUser_unique_id();
        Databasehelper db = new Databasehelper(app);
        db.createDatabase();
        // the feed as the app stores it after the user hearted a story
        String[] feed = {"profile_id", id, "time_zone", "UTC", "time_offset", "0", "last_modified", "0"};
        // Hearts the feed's first story, then fetches the feed again so the stored rows carry the
        // heart.
        TestHost.post("HeartNews", "profile_id", id, "news_unique_id", Parser.parseNews(TestHost.post("GetNewsFeed", feed)).get(0).getPosts_unique_id());
        for (Newsobj news : Parser.parseNews(TestHost.post("GetNewsFeed", feed))) db.insertNews(news);
        // Selects the rows the user marked by heart, follow or reaction; logout must leave none.
        String mine = "select * from news where ishearted = 1 or isfollowing = 1 or reaction <> 0";
        assertTrue(db.getAllnews(mine).size() > 0);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.Switch_nightmode)).performClick();
        ((SwitchCompat) settings.findViewById(R.id.mySwitch_notification)).performClick();
        // A fresh instance reads the switches back from the session: night mode "1", notifications
        // "disabled".
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.Switch_nightmode)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.mySwitch_notification)).isChecked());
        assertEquals("1", new SessionManager(app).getKeyNightmode());
        assertEquals("disabled", new SessionManager(app).getKeyNotification());

        again.findViewById(R.id.aboutus).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(AboutActivity.class, about).setup().get().isFinishing());
        again.findViewById(R.id.privacy).performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(TermsCondition.class, terms).setup().get().isFinishing());

        again.findViewById(R.id.logout).performClick();
        // Logout returns to News_Mainactivity and leaves the user id as "NA".
        assertEquals(News_Mainactivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new SessionManager(app).isLoggedIn());
        assertEquals("NA", AppUtility.getuserid(app));
        assertEquals(0, db.getAllnews(mine).size());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        String id = signIn(namedUser()).getUser_unique_id();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertNull(shadowOf(feedback).getNextStartedActivityForResult());
        Spinner reasons = feedback.findViewById(R.id.spin);
        // The reasons load by request; four entries are awaited before selecting.
        TestHost.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4, 10000);
        // Index 1 is sent as "Report a problem".
        reasons.setSelection(1);
        type(feedback, R.id.subject_text, "Cards");
        type(feedback, R.id.description_text, "The cards load slowly");
        feedback.findViewById(R.id.submitbtn).performClick();
        TestHost.idleUntil(feedback::isFinishing, 10000);

        assertEquals("Your Feedback has been submitted Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = new JsonParser().parse(ApiServer.feedback(id)).getAsJsonObject();
        assertEquals("Cards", sent.get("subject").getAsString());
        assertEquals("Report a problem", sent.get("reason").getAsString());
        assertEquals("The cards load slowly", sent.get("message").getAsString());
    }

    @Test
    public void feedbackSentBeforeTheReasonsArriveGoesWithoutAReason() throws Exception {
        String id = signIn(namedUser()).getUser_unique_id();
        List<Runnable> slow = new ArrayList<>();
        // The executor override only collects the reasons task into slow, so its spinner stays
        // empty; resetting it to null lets later tasks run.
        ShadowPausedAsyncTask.overrideExecutor(slow::add);  // the reasons' answer is still on its way
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        type(feedback, R.id.subject_text, "Search");
        type(feedback, R.id.description_text, "Search finds nothing");
        feedback.findViewById(R.id.submitbtn).performClick();
        TestHost.idleUntil(feedback::isFinishing, 10000);

        assertEquals("Your Feedback has been submitted Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = new JsonParser().parse(ApiServer.feedback(id)).getAsJsonObject();
        assertEquals("Search finds nothing", sent.get("message").getAsString());
        // With no reasons loaded the reason goes as "".
        assertEquals("", sent.get("reason").getAsString());
    }

    @Test
    public void feedbackNeedsASubjectAndADescription() throws Exception {
        signIn(namedUser());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Spinner reasons = feedback.findViewById(R.id.spin);
        TestHost.idleUntil(() -> reasons.getAdapter() != null, 10000);
        // A subject of spaces counts as empty, so one click shows both toasts.
        type(feedback, R.id.subject_text, "  ");
        feedback.findViewById(R.id.submitbtn).performClick();
        assertTrue(ShadowToast.showedToast("Feedback title is mandatory"));
        assertTrue(ShadowToast.showedToast("Feedback description is mandatory"));
        type(feedback, R.id.subject_text, "Cards");
        feedback.findViewById(R.id.submitbtn).performClick();
        assertEquals("Feedback description is mandatory", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was sent.
        assertNull(ShadowDialog.getLatestDialog());  // no request went out
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aGuestVerifiesAndTheReferralCodeShowsAndGoesWithEveryShare() throws Exception {
        Shareus share = Robolectric.buildActivity(Shareus.class).setup().get();
        IntentForResult gate = shadowOf(share).getNextStartedActivityForResult();
        String code = TestHost.signIn("Sana Share").getReferral_code();  // verified on the gate's screen
        // A RESULT_OK answer with no data makes the share screen read the code of the user signed
        // in just before.
        shadowOf(share).receiveResult(gate.intent, Activity.RESULT_OK, null);
        assertEquals(code, text(share, R.id.sharecode));
        // The first two buttons target those apps; the third sends with no package.
        String[] packages = {"com.facebook.katana", "com.whatsapp", null};
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.sharethis};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("my referral code - " + code));
        }
    }

    @Test
    public void rateAppOpensTheStorePage() throws Exception {
        // The landing page starts a service; startNextService runs it, after which the main
        // activity starts within 20 seconds.
        Robolectric.buildActivity(LandingPageActivity.class).setup();
        TestHost.startNextService(app);
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        News_Mainactivity main = Robolectric.buildActivity(News_Mainactivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestHost.tapDrawerRow(main, 3);  // "Rate App"
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.findViewById(R.id.ratebtn).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void verificationRefusesAnEmptyNumberAndAWrongCode() throws Exception {
        MobileverifyActivity verify = Robolectric.buildActivity(MobileverifyActivity.class).setup().get();
        verify.findViewById(R.id.loginbtn).performClick();
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, verify.findViewById(R.id.otp).getVisibility());

        String mobile = freshMobile();
        type(verify, R.id.mobile, mobile);
        verify.findViewById(R.id.loginbtn).performClick();
        TestHost.idleUntil(() -> verify.findViewById(R.id.otp).getVisibility() == View.VISIBLE, 10000);
        // The wrong code is whichever of the two values differs from the real one.
        type(verify, R.id.otp, ApiServer.otp(mobile).equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.loginbtn).performClick();
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(verify.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
        // "NA" is the status code of an unverified app.
        assertEquals("NA", AppUtility.statuscode(app));
    }

    @Test
    public void aGuestMeetsTheGateUntilVerified() {
        Shareus share = Robolectric.buildActivity(Shareus.class).setup().get();
        IntentForResult gate = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(MobileverifyActivity.class.getName(), gate.intent.getComponent().getClassName());
        shadowOf(share).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(share).getNextStartedActivityForResult());
        assertEquals("NA", text(share, R.id.sharecode));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        gate = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(7, gate.requestCode);
        shadowOf(login).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private User signIn(User user) {
        // Writes the session directly, without the verify screen, with "0" and "enabled" as the
        // session's two extra values.
        new SessionManager(app).createLoginSession(user, "0", "enabled");
        return user;
    }

    private String pushId() {
        // Null until push registration has stored an id.
        return app.getSharedPreferences("GCMClientManager", 0).getString("registration_id", null);
    }

    private static byte[] png() {
        // A 600 by 600 bitmap of one colour, compressed to PNG bytes for the gallery Uri.
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String freshMobile() {
        // nextInt gives 0 to 899999998, so the nine-digit part runs from 100000000 to 999999998;
        // for 23456789 the number is "7123456789".
        return "7" + (100000000 + new Random().nextInt(899999999));
    }

    /** A number verified on another device: a user without a profile yet. */
    private static User newUser(String mobile) {
        // Registers the number, then verifies it with the OTP the server holds; the verified user
        // is returned.
        User user = Parser.parseuserdetail(TestHost.post("register", "mobile", mobile));
        return Parser.parseuserdetail(TestHost.post("verifyotp", "profile_id", user.getUser_unique_id(), "otp_code", ApiServer.otp(mobile)));
    }

    private static User namedUser() {
        // Adds a name through UpdateProfile, so the screens ask for no profile step.
        String mobile = freshMobile();
        String id = newUser(mobile).getUser_unique_id();
        return Parser.parseuserdetail(TestHost.post("UpdateProfile", "profile_id", id, "name", "Reader " + mobile));
    }

    private static JsonObject profile(String id) {
        // Returns only the "info" object of the server's GetUserProfile answer.
        return new JsonParser().parse(TestHost.post("GetUserProfile", "profile_id", id)).getAsJsonObject().getAsJsonObject("info");
    }
}
