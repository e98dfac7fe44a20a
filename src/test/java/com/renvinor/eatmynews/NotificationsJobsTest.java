/*
 * Robolectric tests that check the notifications screen and the handling of push messages against
 * the local API server. Before each test the server is started and the app's data directory is
 * linked. Each test then signs a user in through TestHost and drives activities, broadcasts or an
 * adapter. It compares what the UI or the NotificationManager shadow shows with data fetched
 * straight from the server and parsed by Parser. The push helper finishes handling each message
 * before returning, so later assertions can read the result without waiting.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.MentionAdapterNotifications;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.Notificationsobj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 21: the notifications screen and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    /**
     * The application for the current test; the activities, services and notifications it starts
     * are inspected through shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that sign-in, TestHost.post and the screens find the server running
     * and the data directory in place.
     */
    @Before
    public void host() throws Exception {
        ApiServer.ensureStarted();
        TestHost.linkDataDir(app);
    }

    /**
     * Runs after each test, handing whatever work the test left behind to TestHost.settle.
     */
    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    @Test
    public void job21_theNotificationActionListsAlertsInTwoTabsAndARowOpensItsNews() throws Exception {
        // The sender U1005 pushes post P2006 to U1003, which creates the alert the test later
        // finds in the All tab.
        TestHost.post("PushNews", "profile_id", "U1005", "news_unique_id", "P2006", "friends_list", "U1003");
        TestHost.signInAs(app, "U1003");
        News_Mainactivity main = TestHost.startReader(app);
        shadowOf(main).clickMenuItem(R.id.action_notify);
        // Robolectric only records the started-for-result intent, so the notifications screen is
        // built from it and set up here.
        NewNotificationActivity screen = Robolectric.buildActivity(NewNotificationActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Both tabs load on their own; list returns null until a fragment has a view and an
        // adapter, so this waits up to 20 s for both tabs.
        TestHost.idleUntil(() -> list(screen, NotificationFragment.class) != null && list(screen, MentionNotificationFragment.class) != null, 20000);

        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Mentions", tabs.getTabAt(1).getText().toString());
        // The expected counts come from GetAlerts directly: All should hold every alert, and
        // Mentions only those whose push type is "6". For example, alerts of types 5, 6 and 6 give
        // 3 rows and 2 rows.
        ArrayList<Notificationsobj> alerts = Parser.parseAlerts(TestHost.post("GetAlerts", "profile_id", "U1003"));
        int mentions = 0;
        for (Notificationsobj n : alerts) if (n.getPush_type().equals("6")) mentions++;
        assertTrue(mentions > 0);
        assertEquals(alerts.size(), list(screen, NotificationFragment.class).getAdapter().getItemCount());
        assertEquals(mentions, list(screen, MentionNotificationFragment.class).getAdapter().getItemCount());

        RecyclerView all = list(screen, NotificationFragment.class);
        // Rows exist only after a layout pass, so this waits until the All list has at least one
        // child.
        TestHost.idleUntil(() -> all.getChildCount() > 0, 5000);
        View pushed = null;
        // Finds the pushed alert by its message text; if several rows match, the last one is kept.
        for (int i = 0; i < all.getChildCount(); i++)
            if (((TextView) all.getChildAt(i).findViewById(R.id.message)).getText().toString().equals("Kabir Das pressed a news to you"))
                pushed = all.getChildAt(i);
        // The visit count is read before the click so the increase it causes can be checked.
        int visits = visits("P2006");
        // Clicking the row body must finish the notifications screen and start the reader with
        // news_push set to the alert's post.
        pushed.findViewById(R.id.body).performClick();
        assertTrue(screen.isFinishing());
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("P2006", open.getStringExtra("news_push"));
        // Building the reader from that intent is what reports the visit; the poll rereads the
        // feed until the count rises, and exactly one visit is expected.
        Robolectric.buildActivity(News_Mainactivity.class, open).setup();
        TestHost.idleUntil(() -> visits("P2006") > visits, 20000);
        assertEquals(visits + 1, visits("P2006"));
    }

    @Test
    public void job21_aPushShowsANotificationThatOpensTheItemAndType2SignsOut() throws Exception {
        TestHost.signInAs(app, "U1003");
        // A type "5" push that is not hidden and has no profile id should post exactly one
        // notification.
        push("5", "0", "", "P2003");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestHost.idleUntil(() -> shadowOf(manager).size() > 0, 20000);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Pressed to you", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent wrapped by the PendingIntent, so its target and extra
        // are checked without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(News_Mainactivity.class.getName(), open.getComponent().getClassName());
        assertEquals("P2003", open.getStringExtra("news_push"));

        // A type "2" push signs the user out: the stored user id becomes "NA" and the reader is
        // started, but no new notification is posted, so the count stays at 1.
        push("2", "1", "", "");
        TestHost.idleUntil(() -> AppUtility.getuserid(app).equals("NA"), 20000);
        assertEquals("NA", AppUtility.getuserid(app));
        assertEquals(News_Mainactivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aHiddenPushOrOneForAnotherUserShowsNoNotification() throws Exception {
        TestHost.signInAs(app, "U1003");
        // The first push is hidden, and the second names profile U1001 while U1003 is signed in;
        // neither may be shown.
        push("5", "1", "", "P2003");
        push("6", "0", "U1001", "P2003");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // push has already waited for each message to be fully handled, so an immediate count of
        // zero is meaningful without polling.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aGuestIsSentToSignInInsteadOfNotificationsOrComments() throws Exception {
        News_Mainactivity main = TestHost.startReader(app);
        shadowOf(main).clickMenuItem(R.id.action_notify);
        assertEquals(MobileverifyActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TestHost.idleUntil(() -> TestHost.firstCard(main) != null, 20000);
        TestHost.firstCard(main).getView().findViewById(R.id.comments).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(" Login to comment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNotificationOpensItsOwnItemAndAPushWithoutTypeOrHiddenFlagIsShown() throws Exception {
        TestHost.signInAs(app, "U1003");
        push("5", "0", "", "P2003");
        push("6", "0", "", "P2004");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes for different posts must give two notifications rather than one replacing the
        // other.
        TestHost.idleUntil(() -> shadowOf(manager).size() == 2, 20000);
        HashSet<String> opened = new HashSet<>();
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Sending each content intent starts the reader; collecting the news_push extras shows
            // that each notification carries its own post.
            shown.contentIntent.send();
            opened.add(shadowOf(app).getNextStartedActivity().getStringExtra("news_push"));
        }
        assertEquals(new HashSet<>(Arrays.asList("P2003", "P2004")), opened);

        // With null type and hidden extras the message must still be shown, which raises the count
        // to 3.
        push(null, null, "", "P2003");
        TestHost.idleUntil(() -> shadowOf(manager).size() == 3, 20000);
        assertEquals(3, shadowOf(manager).size());
    }

    @Test
    public void aMentionRowBoundAgainForAnotherTypeKeepsNoEarlierText() {
        MentionAdapterNotifications adapter = new MentionAdapterNotifications(app);
        adapter.setNotifications(new ArrayList<>(Arrays.asList(alert("6", "Asha Rao mentioned you"), alert("5", "Kabir Das pressed a news to you"))));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(app), 0);
        TextView message = holder.itemView.findViewById(R.id.message);
        rows.onBindViewHolder(holder, 0);
        assertEquals("Asha Rao mentioned you", message.getText().toString());
        rows.onBindViewHolder(holder, 1); // the holder recycled for the other row
        // Rebinding to the type "5" row must clear the text left by the type "6" row rather than
        // keep it.
        assertEquals("", message.getText().toString());
    }

    /**
     * Sets only the type, the text and a fixed target post; every other field keeps the value it
     * has after construction.
     */
    private static Notificationsobj alert(String type, String text) {
        Notificationsobj alert = new Notificationsobj();
        alert.setPush_type(type);
        alert.setPushname(text);
        alert.setTargetid("P2003");
        return alert;
    }

    /** A push message as GCM delivers it to the app's receiver, then handled by the service it starts. */
    private void push(String type, String hidden, String profile, String post) throws Exception {
        // The package is set so the broadcast reaches only this app; null arguments are put as
        // null extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Pressed to you").putExtra("message", "A news for you").putExtra("type", type)
                .putExtra("is_hidden", hidden).putExtra("profile_id", profile).putExtra("post_unique_id", post);
        app.sendBroadcast(message);
        // Robolectric only queues the service that the receiver starts, so the helper waits for it
        // and then runs it through TestHost.startNextService.
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        TestHost.startNextService(app);
        // The release of the latest wake lock marks the end of handling, which is what lets
        // callers assert right after push returns.
        TestHost.idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 20000);
    }



    /** How often the stand-in counted Meera's post opened from a push, as her own feed shows it. */
    private static int visits(String post) {
        // Reads the visit count of the given post from U1003's feed; a missing post fails with an
        // AssertionError instead of counting as zero.
        for (Newsobj n : Parser.parseUserFeed(TestHost.post("GetUserFeeds", "profile_id", "U1003")))
            if (n.getPosts_unique_id().equals(post)) return Integer.parseInt(n.getVisit_count());
        throw new AssertionError("no post " + post);
    }

    /**
     * Returns the RecyclerView of the first fragment of the given class that has a view, or null
     * while that fragment or its adapter is not ready; polls use it as a readiness check.
     */
    private static RecyclerView list(NewNotificationActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                return list.getAdapter() == null ? null : list;
            }
        return null;
    }
}
