/*
 * Robolectric tests that walk a post through being boosted as a paid ad. The path runs from the
 * news card, through the targeting form, pickers, date and time dialogs and pricing, to the
 * payment screen, the transaction summary and the list of the advertiser's ads. Every test signs
 * in first and shares screen-driving helpers with PostingJobsTest. After each test, pending work
 * is settled and the payment gateway is set back to answering unpaid. Two static helpers close the
 * file: one decodes the form fields a Volley request sent, and one drags the age bar's thumb with
 * synthetic touches.
 */
package com.renvinor.eatmynews;

import static com.renvinor.eatmynews.PostingJobsTest.answer;
import static com.renvinor.eatmynews.PostingJobsTest.app;
import static com.renvinor.eatmynews.PostingJobsTest.open;
import static com.renvinor.eatmynews.PostingJobsTest.settle;
import static com.renvinor.eatmynews.PostingJobsTest.start;
import static com.renvinor.eatmynews.PostingJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.payu.gateway.PayUGateway;
import com.renvinor.eatmynews.Model.AdPricing;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 29: a post boosted as a paid ad, from the card through targeting and pricing to the payment and its report. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @Before
    public void signIn() throws Exception {
        // Each test runs under the role name "Advertiser", set through PostingJobsTest's shared
        // sign-in.
        PostingJobsTest.signIn("Advertiser");
    }

    @After
    public void unpaid() throws InterruptedException {
        // Pending work is settled before the gateway flag is reset, so nothing still running sees
        // the flag change midway.
        settle();
        // The first test expects an unpaid answer without setting the flag, so a true value left
        // by the paid test must be cleared whatever order the tests run in.
        PayUGateway.setPaying(false);
    }

    @Test
    public void job29_boostFromACardTargetsPricesAndReportsAnUnpaidPayment() throws Exception {
        News_Mainactivity main = PostingJobsTest.startMain();
        // If several matching fragments are resumed, the last one in the manager's list is kept.
        NewsDetailsPageFragment card = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsDetailsPageFragment && f.isResumed()) card = (NewsDetailsPageFragment) f;
        assertNotNull(card);
        // a boost still pending for an hour: the card offers the paid boost instead
        app().getSharedPreferences("boost_pend", 0).edit().putLong("boost_time", System.currentTimeMillis() + 3600000).commit();
        // With the pending boost time an hour in the future, this click leads to PressPlusActivity
        // rather than straight to the targeting form.
        card.toss_lay.performClick();
        PressPlusActivity wait = open(PressPlusActivity.class);
        // Only the string resource followed by a space is checked; whatever follows it is not
        // asserted.
        assertTrue(((TextView) wait.findViewById(R.id.message)).getText().toString().startsWith(app().getString(R.string.pressplusmsg) + " "));
        wait.findViewById(R.id.btn_press).performClick();
        AdvertiseFilter ad = open(AdvertiseFilter.class);
        // The targeting screen must carry the id of the post on the tapped card.
        assertEquals(card.news.getPosts_unique_id(), ad.newsid);
        ad.findViewById(R.id.setupbtn).performClick();
        // Closing the setup screen at once with done leaves targeting untouched, so the reach read
        // next is the untargeted baseline.
        open(NewadsActivity.class).findViewById(R.id.donebtn).performClick();
        TextView reach = ad.findViewById(R.id.reach_val), budget = ad.findViewById(R.id.budget_val);
        String everyone = reach.getText().toString();

        ad.findViewById(R.id.firstrow).performClick();
        ChooseLocation cities = open(ChooseLocation.class);
        tap(cities.getListView(), "Chennai, Tamil Nadu");
        cities.findViewById(R.id.donebtn).performClick();
        // Each picker's answer is handed to the targeting screen before the next row is opened, so
        // its choice is applied in order.
        answer(ad, cities);
        ad.findViewById(R.id.secondrowpref).performClick();
        PreferencesCategory prefs = open(PreferencesCategory.class);
        tap(prefs.getListView(), "Sports");
        prefs.findViewById(R.id.donebtn).performClick();
        answer(ad, prefs);
        // The lower thumb moves from the start of the track to its middle, which the test expects
        // to give a minimum age of 45.
        drag(ad.findViewById(R.id.age_range_bar), 0, 0.5);
        // The later request test expects these two clicks to send gender female and platform
        // Android.
        ad.findViewById(R.id.button33).performClick();
        ad.findViewById(R.id.seg_android).performClick();
        settle();
        assertEquals("Chennai", ((TextView) ad.findViewById(R.id.locationdetails)).getText().toString());
        assertEquals("Sports", ((TextView) ad.findViewById(R.id.categorydetails)).getText().toString());
        assertEquals(45, ad.min);
        // Narrowing city, category, age and gender must lower the reach below the untargeted
        // baseline.
        assertTrue(Integer.parseInt(reach.getText().toString()) < Integer.parseInt(everyone));
        // Budget is ten times reach, so a reach of 120 must show a budget of 1200.
        assertEquals(Integer.parseInt(reach.getText().toString()) * 10, Integer.parseInt(budget.getText().toString()));

        ad.findViewById(R.id.fifthrow).performClick();
        CallForAction action = open(CallForAction.class);
        tap(action.getListView(), "Install Now");
        answer(ad, action);
        assertEquals("Install Now", ((TextView) ad.findViewById(R.id.download)).getText().toString());
        ((EditText) ad.findViewById(R.id.androidplatform)).setText("http://harbour.example/app");

        // the date picker, then the time picker it opens, answer the screen as their listener
        ad.findViewById(R.id.date_time_label).performClick();
        settle();
        // The dialog is found by the tag it was shown under, after settle has run the pending
        // fragment transaction.
        DatePickerDialog date = (DatePickerDialog) ad.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertNotNull(date);
        // Month is zero-based, so 0 is January, shown later as 1.
        ad.onDateSet(date, 2030, 0, 5);
        settle();
        // Giving the date first makes the time picker open, as the next assertion checks.
        ad.onTimeSet(null, 14, 30, 0);
        assertNotNull(ad.getFragmentManager().findFragmentByTag("Timepickerdialog"));
        // The label is day/month/year on a 12-hour clock, so 14:30 on 5 January 2030 reads
        // "5/1/2030 02:30 PM".
        assertEquals("5/1/2030 02:30 PM", ((TextView) ad.findViewById(R.id.date_time_label)).getText().toString());

        String amount = budget.getText().toString();
        ad.findViewById(R.id.confirmbtn).performClick();
        // Confirming waits on a network reply, so the test idles for up to 10000 ms until an
        // activity start is recorded.
        TestHost.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000);
        PayUMoneyActivity pay = open(PayUMoneyActivity.class);
        // The payment screen shows the same budget read before confirming, prefixed with "Rs. ".
        assertEquals("Rs. " + amount, ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        pay.findViewById(R.id.paybtn).performClick();
        Intent summary = shadowOf(app()).peekNextStartedActivity();
        // The default of true means this passes only if the extra was actually set to false.
        assertEquals(false, summary.getBooleanExtra("status", true));
        open(TransactionSummary.class);
        assertEquals("Payment failed, your ad is not live", ShadowToast.getTextOfLatestToast());
        // An unpaid ad is not recorded, so the advertiser's ad tab shows its no-data view.
        assertEquals(View.VISIBLE, start(Post_Tab_Advertise.class, null).findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void aPaymentTheGatewayAnswersPaidRecordsThePaidAd() throws Exception {
        // Starting the form directly with a post id skips the card, and no targeting is chosen.
        Intent boost = new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P2001");
        AdvertiseFilter ad = start(AdvertiseFilter.class, boost);
        ad.findViewById(R.id.confirmbtn).performClick();
        TestHost.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000);
        PayUMoneyActivity pay = open(PayUMoneyActivity.class);
        // The flag is set after the payment screen opens but before paying, so only the gateway's
        // answer changes.
        PayUGateway.setPaying(true);
        pay.findViewById(R.id.paybtn).performClick();
        open(TransactionSummary.class);
        assertEquals("Payment received, your ad is live", ShadowToast.getTextOfLatestToast());
        ListView ads = start(Post_Tab_Advertise.class, null).findViewById(android.R.id.list);
        assertEquals(1, ads.getAdapter().getCount());
        // The one listed ad shows the boosted post's headline.
        assertEquals("Small traders adopt digital payments", ((TextView) ads.getAdapter().getView(0, null, ads).findViewById(R.id.news_headline)).getText().toString());
    }

    @Test
    public void targetingThatGoesBackOrIsUntickedSendsAll() throws Exception {
        AdvertiseFilter ad = start(AdvertiseFilter.class, new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P2001"));
        ad.findViewById(R.id.firstrow).performClick();
        ChooseLocation cities = open(ChooseLocation.class);
        tap(cities.getListView(), "Chennai, Tamil Nadu");
        tap(cities.getListView(), "Mumbai, Maharashtra");
        cities.findViewById(R.id.donebtn).performClick();
        answer(ad, cities);
        // Two ticked cities send their ids joined by a comma, here 1 for Chennai and 3 for Mumbai.
        assertEquals("1,3", ad.cityidvalue.toString());
        // back from the picker brings names without ids
        ad.findViewById(R.id.firstrow).performClick();
        cities = open(ChooseLocation.class);
        cities.onBackPressed();
        answer(ad, cities);
        // With no ids coming back, the city target falls back to "All".
        assertEquals("All", ad.cityidvalue.toString());

        ad.findViewById(R.id.secondrowpref).performClick();
        PreferencesCategory prefs = open(PreferencesCategory.class);
        tap(prefs.getListView(), "Sports");
        prefs.findViewById(R.id.donebtn).performClick();
        answer(ad, prefs);
        // Ticking Sports alone sends its id, 5.
        assertEquals("5", ad.categoryid.toString());
        ad.findViewById(R.id.secondrowpref).performClick();
        prefs = open(PreferencesCategory.class);
        // Tapping Sports again unticks it, so nothing is chosen and both the label and the id read
        // "All".
        tap(prefs.getListView(), "Sports");
        prefs.findViewById(R.id.donebtn).performClick();
        answer(ad, prefs);
        assertEquals("All", ((TextView) ad.findViewById(R.id.categorydetails)).getText().toString());
        assertEquals("All", ad.categoryid.toString());
    }

    @Test
    public void citiesChosenEarlierKeepTheirIdsAndUntickingThemAllSendsAll() throws Exception {
        AdvertiseFilter ad = start(AdvertiseFilter.class, new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P2001"));
        ad.findViewById(R.id.firstrow).performClick();
        ChooseLocation cities = open(ChooseLocation.class);
        tap(cities.getListView(), "Chennai, Tamil Nadu");
        cities.findViewById(R.id.donebtn).performClick();
        answer(ad, cities);
        ad.findViewById(R.id.firstrow).performClick();
        cities = open(ChooseLocation.class);
        tap(cities.getListView(), "Mumbai, Maharashtra");
        cities.findViewById(R.id.donebtn).performClick();
        answer(ad, cities);
        // A second pick adds Mumbai to Chennai from the first, rather than replacing it.
        assertEquals("Chennai,Mumbai", ((TextView) ad.findViewById(R.id.locationdetails)).getText().toString());
        assertEquals("1,3", ad.cityidvalue.toString());

        ad.findViewById(R.id.firstrow).performClick();
        cities = open(ChooseLocation.class);
        tap(cities.getListView(), "Chennai, Tamil Nadu");
        tap(cities.getListView(), "Mumbai, Maharashtra");
        cities.findViewById(R.id.donebtn).performClick();
        answer(ad, cities);
        // Unticking every earlier city leaves none, which shows and sends "All".
        assertEquals("All", ((TextView) ad.findViewById(R.id.locationdetails)).getText().toString());
        assertEquals("All", ad.cityidvalue.toString());
    }

    @Test
    public void theAdCarriesGenderPlatformCallForActionAndStartTimeInAnyLanguage() throws Exception {
        Locale before = Locale.getDefault();
        // The Korean default locale checks that the sent values do not follow the device's locale;
        // the finally block restores the previous one.
        Locale.setDefault(Locale.KOREA);
        try {
            AdvertiseFilter ad = start(AdvertiseFilter.class, new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P2001"));
            ad.findViewById(R.id.button33).performClick();
            ad.findViewById(R.id.seg_android).performClick();
            ad.findViewById(R.id.fifthrow).performClick();
            CallForAction action = open(CallForAction.class);
            tap(action.getListView(), "Install Now");
            answer(ad, action);
            ((EditText) ad.findViewById(R.id.androidplatform)).setText("http://harbour.example/app");
            // The dialog arguments are null here; only the date and time values are used.
            ad.onDateSet(null, 2030, 0, 5);
            ad.onTimeSet(null, 14, 30, 0);
            settle();

            Map<String, String> sent = new HashMap<>();
            RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
            // Only the AdsCreation request's form fields are captured; the listener fires once the
            // request has finished.
            RequestQueue.RequestFinishedListener<Object> listener = r -> {
                if (r.getUrl().contains("api/AdsCreation")) sent.putAll(fields(r));
            };
            queue.addRequestFinishedListener(listener);
            ad.findViewById(R.id.confirmbtn).performClick();
            // The test waits up to 10000 ms for the captured fields.
            TestHost.idleUntil(() -> !sent.isEmpty(), 10000);
            // The queue comes from a shared singleton, so the listener is removed to keep it from
            // seeing later tests' requests.
            queue.removeRequestFinishedListener(listener);
            assertEquals("female", sent.get("gender"));
            assertEquals("Android", sent.get("platform"));
            assertEquals("Install Now", sent.get("call_for_action"));
            assertEquals("http://harbour.example/app", sent.get("android_url"));
            // Only Android was chosen, so the iOS link goes as "NA".
            assertEquals("NA", sent.get("ios_url"));
            // The start is sent as year-month-day with seconds and a ".0" fraction, independent of
            // the Korean locale.
            assertEquals("2030-01-05 14:30:00.0", sent.get("date_from"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aLaterDayTakesAnEarlierTime() throws Exception {
        AdvertiseFilter ad = start(AdvertiseFilter.class, new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P2001"));
        ad.onDateSet(null, 2030, 0, 5);
        // The time picker is shown through a fragment transaction, which must run before the tag
        // lookup can find it.
        ad.getFragmentManager().executePendingTransactions();
        TimePickerDialog time = (TimePickerDialog) ad.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // On a later day, the earliest minute, 00:01, must be allowed, so no lower bound from
        // today carries over.
        assertFalse(time.isOutOfRange(new Timepoint(0, 1)));
    }

    @Test
    public void failedAnswersCloseTheDialogAndOpenNoPayment() throws Exception {
        // a post the server no longer has: it creates no ad for it
        AdvertiseFilter ad = start(AdvertiseFilter.class, new Intent(app(), AdvertiseFilter.class).putExtra("newsid", "P0"));
        // pricing that brings nothing back, as after a failed request
        ad.getadpricing();
        // An empty pricing list stands for a failed request, and the progress dialog must still
        // close.
        ad.onGetAdPricing(new ArrayList<AdPricing>());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle();

        // The server creates no ad for this post id, so confirming must end with the dialog
        // closed, a toast and no payment screen.
        ad.findViewById(R.id.confirmbtn).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not create the ad, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** The form fields a request sent. */
    static Map<String, String> fields(Request<?> r) {
        Map<String, String> out = new HashMap<>();
        try {
            // The body is split on "&" and each pair at its first "=", so "a=b=c&d" gives a as
            // "b=c" and d as an empty value.
            for (String pair : new String(r.getBody(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
        } catch (Exception e) {
            // Decoding errors are rethrown unchecked, so callers such as the finished listener
            // lambda need not declare them.
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Drags the age bar's lower thumb from one share of its track to another. */
    static void drag(RangeSeekBar<?> bar, double from, double to) {
        // Thumb positions are measured past the private padding on each side. For a width of 500
        // and padding 25, the track is 450, so 0 maps to x 25 and 0.5 to x 250.
        float pad = ReflectionHelpers.getField(bar, "padding");
        float track = bar.getWidth() - 2 * pad, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only a down and an up event are sent, 50 ms apart at the bar's vertical middle, with no
        // move events between them.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (pad + from * track), y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) (pad + to * track), y, 0));
    }
}
