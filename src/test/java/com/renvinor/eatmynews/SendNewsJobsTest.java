/*
 * Robolectric tests that drive the flow for pressing a news item to friends and groups, screen by
 * screen. PhoneContacts supplies the device's address book, and TestHost signs users in and
 * queries the server. Each step takes the intent the previous activity recorded through its shadow
 * and builds the next activity from it. The results are checked through list rows, toasts, and
 * server replies. PhoneContacts.numbers is static, so contacts() must run before an activity reads
 * the address book, and settle runs around every test.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.renvinor.eatmynews.Model.User;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26: send a news item to friends and groups. */
@RunWith(RobolectricTestRunner.class)
public class SendNewsJobsTest {

    /**
     * The news id that tossIntent passes; tests that open the tabs through tossIntent check
     * presses against this id.
     */
    private static final String POST = "P2001";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * TestHost.settle runs both before and after each test, so every test starts and ends from the
     * same settled state.
     */
    @Before
    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    @Test
    public void aCardIsPressedToASyncedContactAndThenListsWhoItWentTo() throws Exception {
        // Two numbers, one in spaced international form; the friends tab below is expected to list
        // two friends.
        contacts("9000000002", "+91 90000 00003");
        String me = TestHost.signIn("Sam Sender").getUser_unique_id();
        News_Mainactivity main = TestHost.openReader(app);
        NewsDetailsPageFragment card = fragment(main, NewsDetailsPageFragment.class);
        String post = card.news.getPosts_unique_id();
        // Pressing the card starts PushNewsSocialLogin for a result, and the test builds that
        // activity from the recorded intent.
        card.getView().findViewById(R.id.toss_lay).performClick();

        PushNewsSocialLogin social = Robolectric.buildActivity(PushNewsSocialLogin.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Skipping the social step starts TossTabActivity.
        social.findViewById(R.id.skip).performClick();
        TossTabActivity toss = openToss(shadowOf(social).getNextStartedActivity());
        Contacts_list friends = fragment(toss, Contacts_list.class);
        assertEquals("Vikram Shah, Meera Iyer, ", names(friends.getView(), R.id.contact_list));
        // The tab must list the same friends, in the same order, as the server's ViewUserFriends
        // reply.
        assertEquals(names(TestHost.api("ViewUserFriends", "profile_id", me).getJSONObject("info").getJSONArray("friends")),
                names(friends.getView(), R.id.contact_list));

        // Ticks one row's check box; boost_news then sends to the ticked rows only.
        row(friends.getView(), R.id.contact_list, "Vikram Shah").findViewById(R.id.check).performClick();
        friends.getView().findViewById(R.id.boost_news).performClick();
        TestHost.idleUntil(toss::isFinishing, 10000);
        // Result code 81 is expected here, and also when nothing is ticked.
        assertEquals(81, shadowOf(toss).getResultCode());
        assertEquals("Pressed to 1 friend", ShadowToast.getTextOfLatestToast());
        // pressedTo joins ids with spaces, so one friend gives "U1002".
        assertEquals("U1002", pressedTo(me, post));

        TextView press = card.getView().findViewById(R.id.Toss);
        // After the press the card reads "Pressed", and a second click opens BoostedActivity
        // instead of the social step.
        assertEquals("Pressed", press.getText().toString());
        card.getView().findViewById(R.id.toss_lay).performClick();
        BoostedActivity pressed = Robolectric.buildActivity(BoostedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The pressed-to list gets its adapter only after its load, so the test polls for it.
        TestHost.idleUntil(() -> ((ListView) pressed.findViewById(R.id.boosted_list)).getAdapter() != null, 10000);
        assertEquals("Vikram Shah, ", names(pressed.getWindow().getDecorView(), R.id.boosted_list));

        // until the stand-in's wait is over, another card's press offers the paid boost instead
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsDetailsPageFragment && f.getView() != null && !((NewsDetailsPageFragment) f).news.getPosts_unique_id().equals(post)) {
                f.getView().findViewById(R.id.toss_lay).performClick();
                assertEquals(PressPlusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                return;
            }
        throw new AssertionError("no other card");
    }

    @Test
    public void aNewGroupGetsItsMembersAndTheNewsIsPressedToTheGroup() throws Exception {
        contacts("9000000002", "9000000003");
        String me = TestHost.signIn("Gita Groups").getUser_unique_id();
        TossTabActivity toss = openToss(tossIntent());
        // create_group shows a dialog whose android.R.id.custom holds the name field as its first
        // child.
        fragment(toss, Grouplist.class).getView().findViewById(R.id.create_group).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText("Book club");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Running the main looper lets the confirm click finish TossTabActivity and start
        // Group_Add_Participants.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toss.isFinishing());
        Group_Add_Participants create = Robolectric.buildActivity(Group_Add_Participants.class, shadowOf(toss).getNextStartedActivity()).setup().get();
        View screen = create.getWindow().getDecorView();
        TestHost.idleUntil(() -> ((ListView) create.findViewById(R.id.contacts)).getAdapter() != null, 10000);
        row(screen, R.id.contacts, "Vikram Shah").findViewById(R.id.check).performClick();
        create.findViewById(R.id.create).performClick();
        // Creation is taken as done once the next activity start is recorded; only then is the
        // group read from the server.
        TestHost.idleUntil(() -> shadowOf(create).peekNextStartedActivity() != null, 10000);
        JSONObject group = TestHost.api("ViewUserFriends", "profile_id", me).getJSONObject("info").getJSONArray("groups").getJSONObject(0);
        assertEquals("Book club", group.getString("group_name"));
        assertEquals("Vikram Shah, ", names(group.getJSONArray("group_members")));

        toss = openToss(shadowOf(create).getNextStartedActivity());
        // The new tabs open on pager page 1, where the groups list is.
        assertEquals(1, ((ViewPager) toss.findViewById(R.id.pager)).getCurrentItem());
        View groups = fragment(toss, Grouplist.class).getView();
        row(groups, R.id.group_list, "Book club").performClick();
        // Clicking a group row, rather than its check box, starts Group_Add_Participants for a
        // result; that screen should offer only contacts not already in the group.
        ShadowActivity.IntentForResult asked = shadowOf(toss).getNextStartedActivityForResult();
        Group_Add_Participants add = Robolectric.buildActivity(Group_Add_Participants.class, asked.intent).setup().get();
        TestHost.idleUntil(() -> ((ListView) add.findViewById(R.id.contacts)).getAdapter() != null, 10000);
        assertEquals("Meera Iyer, ", names(add.getWindow().getDecorView(), R.id.contacts));
        row(add.getWindow().getDecorView(), R.id.contacts, "Meera Iyer").findViewById(R.id.check).performClick();
        add.findViewById(R.id.create).performClick();
        TestHost.idleUntil(add::isFinishing, 10000);
        assertEquals("Vikram Shah, Meera Iyer, ", names(TestHost.api("ViewUserFriends", "profile_id", me)
                .getJSONObject("info").getJSONArray("groups").getJSONObject(0).getJSONArray("group_members")));

        // Feeding the add screen's result back to the tabs makes them start a fresh
        // TossTabActivity, which is opened next.
        shadowOf(toss).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        toss = openToss(shadowOf(toss).getNextStartedActivity());
        // Ticking the group sends to both of its members, hence "2 friends".
        row(fragment(toss, Grouplist.class).getView(), R.id.group_list, "Book club").findViewById(R.id.check).performClick();
        fragment(toss, Contacts_list.class).getView().findViewById(R.id.boost_news).performClick();
        TestHost.idleUntil(toss::isFinishing, 10000);
        assertEquals("Pressed to 2 friends", ShadowToast.getTextOfLatestToast());
        // Ids come back in the server's order, space-joined.
        assertEquals("U1002 U1003", pressedTo(me, POST));
    }

    @Test
    public void nothingTickedSendsNothingAndAUserWithNoContactsIsOfferedTheInvite() throws Exception {
        contacts("9000000002");
        String me = TestHost.signIn("Nina Nothing").getUser_unique_id();
        TossTabActivity toss = openToss(tossIntent());
        // Sending with nothing ticked still finishes with code 81, but shows no toast and records
        // no press.
        fragment(toss, Contacts_list.class).getView().findViewById(R.id.boost_news).performClick();
        TestHost.idleUntil(toss::isFinishing, 10000);
        assertEquals(81, shadowOf(toss).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", pressedTo(me, POST));

        // An empty address book for a new user; the tab should then show nodata and invite and
        // hide boost_news.
        contacts();
        TestHost.signIn("Omar Alone");
        // The contacts preferences file is emptied as well, so this user's tab opens with no saved
        // entries.
        app.getSharedPreferences("contacts", 0).edit().clear().commit();
        View friends = fragment(openToss(tossIntent()), Contacts_list.class).getView();
        assertEquals(0, ((ListView) friends.findViewById(R.id.contact_list)).getCount());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.invite).getVisibility());
        assertEquals(View.GONE, friends.findViewById(R.id.boost_news).getVisibility());
    }

    @Test
    public void facebookSignInIsAskedForAndItsFriendsAndFlagsReachTheServer() throws Exception {
        User me = TestHost.signIn("Farah Social");
        // The user is marked as Twitter-linked and the session is saved with it; the server
        // profile should then carry isTwitter and no isgoogle field.
        me.setIsTwitter("twitter");
        new SessionManager().createLoginSession(me, "0", "enabled");
        PushNewsSocialLogin social = Robolectric.buildActivity(PushNewsSocialLogin.class, tossIntent()).setup().get();
        social.findViewById(R.id.facebook_lay).performClick();
        // The facebook_lay click starts FacebookActivity for a result.
        assertEquals(FacebookActivity.class.getName(), shadowOf(social).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // what the Graph answer of a completed sign-in would give: the Facebook ids of the user's friends
        social.facebookid.add("100002");
        // Sends the flags and collected Facebook ids to the server, then starts the next screen
        // for a result with fb_friend_list and feature "toss".
        social.updatesocialdetails();
        TestHost.idleUntil(() -> shadowOf(social).peekNextStartedActivityForResult() != null, 10000);
        JSONObject saved = TestHost.api("GetUserProfile", "profile_id", me.getUser_unique_id()).getJSONObject("info");
        assertEquals("twitter", saved.getString("isTwitter"));
        assertTrue(!saved.has("isgoogle"));
        assertEquals("100002", saved.getString("fb_friends"));
        Intent next = shadowOf(social).getNextStartedActivityForResult().intent;
        assertEquals("[100002]", next.getStringArrayListExtra("fb_friend_list").toString());
        assertEquals("toss", next.getStringExtra("feature"));
    }

    @Test
    public void aFriendsPopupShowsEachCountUnderItsLabelAndLoadsThePictureAfterItOpens() throws Exception {
        // The friend is signed in first to get a picture and follow U1001; then the contact holder
        // signs in with the friend's mobile in the address book.
        User friend = TestHost.signIn("Pia Picture");
        TestHost.newPicture(friend.getUser_unique_id());
        TestHost.post("FollowUser", "profile_id", friend.getUser_unique_id(), "following_user_id", "U1001");
        contacts(friend.getMobile());
        TestHost.signIn("Carl Contacts");
        // the drawer's friends row goes through the social step with no feature: rows open the profile popup
        PushNewsSocialLogin social = Robolectric.buildActivity(PushNewsSocialLogin.class,
                new Intent(app, PushNewsSocialLogin.class).putExtra("action", "group")).setup().get();
        social.findViewById(R.id.skip).performClick();
        TossTabActivity toss = openToss(shadowOf(social).getNextStartedActivity());
        // Clicking the row opens the profile popup as an AlertDialog, which is polled until its
        // lay view exists.
        row(fragment(toss, Contacts_list.class).getView(), R.id.contact_list, "Pia Picture").performClick();
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lay) != null, 10000);

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        View lay = popup.findViewById(R.id.lay);
        // Drawables loaded from the same resource share a ConstantState, so identity with
        // place_image's state tells the placeholder from a loaded bitmap.
        Drawable.ConstantState layout = app.getResources().getDrawable(R.drawable.place_image).getConstantState();
        assertSame(layout, lay.getBackground().getConstantState());
        assertEquals("0", ((TextView) popup.findViewById(R.id.followers_no)).getText().toString());
        // Following is 1 from the FollowUser post above; followers stays 0.
        assertEquals("1", ((TextView) popup.findViewById(R.id.following_no)).getText().toString());
        // idleImagesUntil runs the image loading until the background is replaced.
        TestHost.idleImagesUntil(() -> lay.getBackground().getConstantState() != layout, 10000);
        assertTrue(lay.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aFriendWithoutAPictureIsListedWithThePlaceholder() throws Exception {
        contacts();
        TestHost.signIn("Bina Blank");
        // a ViewUserFriends reply naming a friend who never set a picture
        String reply = "{\"info\":{\"friends\":[{\"friend_name\":\"Ravi Blank\",\"friend_unique_id\":\"U1009\",\"friend_image\":\"\"}],\"groups\":[]}}";
        TossTabActivity toss = openToss(tossIntent());
        // The reply is fed straight to the callback without going through the server; an empty
        // friend_image must still give a row.
        toss.onUpdatehearted(reply);
        assertEquals("Ravi Blank, ", names(fragment(toss, Contacts_list.class).getView(), R.id.contact_list));

        Group_Add_Participants create = Robolectric.buildActivity(Group_Add_Participants.class,
                new Intent(app, Group_Add_Participants.class).putExtra("groupname", "Blank faces")).setup().get();
        // The test waits until the screen's own load has ended in the empty state, and only then
        // feeds in the reply.
        TestHost.idleUntil(() -> create.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, 10000);
        create.onUpdatehearted(reply);
        assertEquals("Ravi Blank, ", names(create.getWindow().getDecorView(), R.id.contacts));

        BoostedActivity pressed = Robolectric.buildActivity(BoostedActivity.class).setup().get();
        // BoostedActivity's reply has info as an array and the picture under friend_profile_img.
        pressed.onUpdatehearted("{\"info\":[{\"friend_unique_id\":\"U1009\",\"friend_name\":\"Ravi Blank\",\"friend_profile_img\":\"\"}]}");
        assertEquals("Ravi Blank, ", names(pressed.getWindow().getDecorView(), R.id.boosted_list));
    }

    @Test
    public void aCancelledFacebookSyncOffersTheSyncButtonAgain() throws Exception {
        contacts("9000000002");
        TestHost.signIn("Cora Cancel");
        // A plain intent with no feature or news_id extras.
        TossTabActivity toss = openToss(new Intent(app, TossTabActivity.class));
        toss.findViewById(R.id.sync_btn).performClick();
        // The sync button is hidden while the Facebook screen is open.
        assertEquals(View.GONE, toss.findViewById(R.id.sync_btn).getVisibility());
        ShadowActivity.IntentForResult login = shadowOf(toss).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // the user backs out of the Facebook screen
        shadowOf(toss).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result brings the sync button back.
        assertEquals(View.VISIBLE, toss.findViewById(R.id.sync_btn).getVisibility());
    }

    /** The intent a card's press gives after the social step is skipped. */
    private Intent tossIntent() {
        return new Intent(app, TossTabActivity.class).putExtra("feature", "toss").putExtra("news_id", POST);
    }

    /** Starts TossTabActivity and waits for its friends and groups tabs. */
    private TossTabActivity openToss(Intent intent) throws InterruptedException {
        TossTabActivity toss = Robolectric.buildActivity(TossTabActivity.class, intent).setup().get();
        // The tabs are ready only after the pager has an adapter and both fragments, friends and
        // groups, exist.
        TestHost.idleUntil(() -> ((ViewPager) toss.findViewById(R.id.pager)).getAdapter() != null, 10000);
        TestHost.idleUntil(() -> toss.getSupportFragmentManager().getFragments().size() == 2, 10000);
        return toss;
    }

    /**
     * Returns the visible instance of the type that has a view, falling back to any instance of
     * the type, and throws if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return type.cast(f);
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(View screen, int listId, String name) {
        ListView list = screen.findViewById(listId);
        // populateItems makes the ListView create its child rows; only rows created this way are
        // searched.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText().toString().equals(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /**
     * Every name is followed by ", ", including the last, so one row gives "Vikram Shah, " and an
     * empty list gives "".
     */
    private static String names(View screen, int listId) {
        ListView list = screen.findViewById(listId);
        shadowOf(list).populateItems();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText()).append(", ");
        return names.toString();
    }

    /**
     * Uses the same format from each friend_name, so server arrays can be compared with on-screen
     * lists.
     */
    private static String names(JSONArray friends) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < friends.length(); i++) names.append(friends.getJSONObject(i).getString("friend_name")).append(", ");
        return names.toString();
    }

    /** The ids the stand-in has pressed the post to for this user. */
    private static String pressedTo(String me, String post) throws Exception {
        // Ids are joined by single spaces with no trailing space, and no presses give "".
        JSONArray info = TestHost.api("PushTargetFriends", "profile_id", me, "news_unique_id", post).getJSONArray("info");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < info.length(); i++) ids.append(i == 0 ? "" : " ").append(info.getJSONObject(i).getString("friend_unique_id"));
        return ids.toString();
    }

    /**
     * Replaces the static numbers, then creates the provider under ContactsContract.AUTHORITY so
     * the app's contact queries reach it; no arguments means an empty book.
     */
    private static void contacts(String... numbers) {
        PhoneContacts.numbers = numbers;
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
    }

    /** The device's address book: the phone numbers TossTabActivity reads. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so contacts() can set it before the provider exists; it is shared across tests,
         * so each test sets it.
         */
        static String[] numbers = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns only the NUMBER column, one row per number, whatever the uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String number : numbers) cursor.addRow(new Object[]{number});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
