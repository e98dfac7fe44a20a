/*
 * Robolectric tests for the people screens: the user search list, the follower and following lists
 * and tabs, the leaderboard, my stories, the posts list and ad insights. Each test signs in and
 * seeds data with TestHost calls, builds each screen with Robolectric (often from the intent the
 * previous screen started), and polls with TestHost.idleUntil until its asynchronous load has
 * landed. What a screen shows is then compared, as strings, with the JSON that TestHost.api
 * returns for the same request. The helpers at the end read row texts, names and ids. The picture
 * tests empty the Volley ImageLoader's memory cache by reflection, so each popup has to load its
 * own picture.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Adapters.ViewPagerAdapter;
import com.renvinor.eatmynews.Callbacks.GetFollowersListener;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.Model.SuggestedUser;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 22-25: find people, followers and following, the leaderboard, my stories. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * The Robolectric application, used as the Context for hand-built intents and to read the
     * activities started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Annotated with both Before and After, so TestHost.settle runs on either side of every test.
     */
    @Before
    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    /**
     * Walks from the reader's follow menu item to the search list, narrows it to one user, then
     * follows and blocks that user from the row's popup.
     */
    @Test
    public void findPeopleThenFollowAndBlockFromThePopup() throws Exception {
        User me = TestHost.signIn("Nila Finder");
        News_Mainactivity main = TestHost.openReader(app);
        shadowOf(main).clickMenuItem(R.id.action_follow);
        // Built from the intent the reader really started, so Allusers gets whatever extras the
        // menu handler put in it.
        Allusers people = Robolectric.buildActivity(Allusers.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = people.getListView();
        // The list stays empty until the suggestions answer arrives, so nothing can be typed or
        // checked before this wait ends.
        TestHost.idleUntil(() -> list.getCount() > 0, 10000);

        ((EditText) people.findViewById(R.id.searchBox)).setText("vik");
        // A Robolectric ListView creates no child views by itself; populateItems builds them, and
        // without it getChildAt returns null.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Vikram Shah", text(list.getChildAt(0), R.id.product_name));
        assertEquals("FOLLOW", text(list.getChildAt(0), R.id.isfollowing));

        // The item click opens the popup; getLatestAlertDialog returns the dialog that was shown
        // most recently.
        shadowOf(list).performItemClick(0);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vikram Shah", text(popup.getWindow().getDecorView(), R.id.name));
        popup.findViewById(R.id.follow).performClick();
        // Following is asynchronous, so the backend's followings are polled until U1002 appears,
        // and only then is the button label checked.
        TestHost.idleUntil(() -> ids("GetMyFollowings", me.getUser_unique_id()).contains("U1002"), 10000);
        assertTrue(ids("GetMyFollowings", me.getUser_unique_id()).contains("U1002"));
        assertEquals("FOLLOWING", ((Button) popup.findViewById(R.id.follow)).getText().toString());

        // Blocking is checked the same way, through the is_blocked flag of the first suggestion
        // matching the name.
        popup.findViewById(R.id.block).performClick();
        TestHost.idleUntil(() -> blocked(me, "vikram"), 10000);
        assertTrue(blocked(me, "vikram"));
        // The rows are built again so the adapter redraws the row with its blocked state.
        shadowOf(list).populateItems();
        assertEquals("BLOCKED", text(list.getChildAt(0), R.id.isfollowing));
        assertEquals(View.GONE, popup.findViewById(R.id.follow).getVisibility());
    }

    /**
     * Blocks through the API, not the UI, then checks that SuggestedUser keeps is_blocked and
     * am_following across an Intent parcel round trip.
     */
    @Test
    public void aBlockedSuggestionStaysBlockedInAnIntent() throws Exception {
        User me = TestHost.signIn("Bina Blocker");
        TestHost.post("BlockUser", "profile_id", me.getUser_unique_id(), "target_user_id", "U1002");
        SuggestedUser found = Parser.parseSuggestedUser(TestHost.post("GetUserSuggestions", "profile_id", me.getUser_unique_id(), "searchtxt", "vikram")).get(0);
        assertEquals("1", found.getIs_blocked());

        Intent intent = new Intent().putExtra("user", found);
        // Writing the intent into a Parcel and reading it back is what crossing between activities
        // does, so SuggestedUser's writeToParcel and CREATOR must write and read the same fields
        // in the same way.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is moved back to 0; otherwise createFromParcel would start reading
        // after the data just written.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The bundle read from the parcel needs a class loader that can find SuggestedUser before
        // getParcelableExtra can unmarshal it.
        received.setExtrasClassLoader(SuggestedUser.class.getClassLoader());
        SuggestedUser passed = received.getParcelableExtra("user");
        assertEquals("1", passed.getIs_blocked());
        assertEquals(found.getAm_following(), passed.getAm_following());
    }

    @Test
    public void suggestionsPageOnScrollAndAnEmptySearchShowsNoOne() throws Exception {
        while (TestHost.api("GetLeaderBoard").getJSONArray("info").length() < 12) TestHost.signIn("Page Filler");
        User me = TestHost.signIn("Pia Pager");
        Allusers people = Robolectric.buildActivity(Allusers.class).setup().get();
        ListView list = people.getListView();
        // The first page holds exactly 10 rows.
        TestHost.idleUntil(() -> list.getCount() == 10, 10000);

        // Selecting row 9, the last of the first page, is expected to make the list fetch the next
        // page.
        list.setSelection(9);
        TestHost.idleUntil(() -> list.getCount() > 10, 10000);
        // The expected first row of the second page is the API's answer at start_count 10, the
        // offset right after the first page.
        String next = TestHost.api("GetUserSuggestions", "profile_id", me.getUser_unique_id(), "start_count", "10")
                .getJSONArray("info").getJSONObject(0).getString("nicename");
        // The list's items are HashMaps whose "name" key holds the shown name.
        assertEquals(next, ((HashMap<?, ?>) list.getItemAtPosition(10)).get("name"));

        EditText search = people.findViewById(R.id.searchBox);
        // A search that matches no one leaves the list empty, and clearing the box keeps it empty
        // instead of bringing back every user.
        search.setText("zzq");
        assertEquals(0, list.getCount());
        search.setText("");
        assertEquals(0, list.getCount());
    }

    @Test
    public void followersAndFollowingTabsMatchTheStandInAndARowFollowsOrUnfollows() throws Exception {
        String me = TestHost.signIn("Tara Tabs").getUser_unique_id();
        // This user follows U1001 and U1003 follows this user, so each tab should hold exactly one
        // row.
        TestHost.api("FollowUser", "profile_id", me, "following_user_id", "U1001");
        TestHost.api("FollowUser", "profile_id", "U1003", "following_user_id", me);
        News_Mainactivity main = TestHost.openReader(app);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        ProfileviewActivity profile = Robolectric.buildActivity(ProfileviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.following).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // The profile's following button passes "following" in the "value" extra, which has to
        // select tab 1.
        assertEquals("following", started.getStringExtra("value"));
        FollowersActivity tabs = Robolectric.buildActivity(FollowersActivity.class, started).setup().get();
        ViewPager pager = tabs.findViewById(R.id.tabviewpager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView followers = list(pager, 0), following = list(pager, 1);
        // The two tabs load separately, so the wait lasts until both lists have their one row.
        TestHost.idleUntil(() -> followers.getAdapter().getItemCount() == 1 && following.getAdapter().getItemCount() == 1, 10000);
        assertEquals("Meera Iyer", row(followers, 0));
        assertEquals("Asha Rao", row(following, 0));

        // The follower is not followed back, so its popup offers FOLLOW; tapping it adds U1003 to
        // the followings.
        followers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Button follow = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.follow);
        assertEquals("FOLLOW", follow.getText().toString());
        follow.performClick();
        TestHost.idleUntil(() -> ids("GetMyFollowings", me).contains("U1003"), 10000);
        // ids ends each id with a space, so two followings read as "U1001 U1003 " in the order the
        // API returns them.
        assertEquals("U1001 U1003 ", ids("GetMyFollowings", me));

        // The followed user's popup shows FOLLOWING, and tapping it unfollows, leaving only U1003.
        following.findViewHolderForAdapterPosition(0).itemView.performClick();
        follow = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.follow);
        assertEquals("FOLLOWING", follow.getText().toString());
        follow.performClick();
        TestHost.idleUntil(() -> !ids("GetMyFollowings", me).contains("U1001"), 10000);
        assertEquals("U1003 ", ids("GetMyFollowings", me));
    }

    @Test
    public void theLastRowOfALongFollowingTabUnfollows() throws Exception {
        String me = TestHost.signIn("Ravi Many").getUser_unique_id();
        // Each pass registers a new user and follows it, giving exactly 15 followings.
        for (int i = 0; i < 15; i++)
            TestHost.api("FollowUser", "profile_id", me, "following_user_id", TestHost.api("register", "mobile", TestHost.newMobile(), "name", "Fan " + i).getJSONObject("info").getString("user_unique_id"));
        FollowersActivity tabs = Robolectric.buildActivity(FollowersActivity.class, new Intent(app, FollowersActivity.class).putExtra("value", "following")).setup().get();
        RecyclerView following = list(tabs.findViewById(R.id.tabviewpager), 1);
        TestHost.idleUntil(() -> following.getAdapter().getItemCount() == 15, 10000);
        // Fewer than 15 child views shows that the RecyclerView lays out only the visible rows, so
        // row 14 exists only after scrolling to it.
        assertTrue(following.getChildCount() < 15);
        following.scrollToPosition(14);
        // rowView runs the main looper first, so the scroll has been laid out before position 14
        // is looked up.
        String last = row(following, 14);
        rowView(following, 14).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.follow).performClick();
        // split drops the trailing empty string left by the last space, so the length counts the
        // ids: 15 minus the one unfollowed is 14.
        TestHost.idleUntil(() -> ids("GetMyFollowings", me).split(" ").length == 14, 10000);
        assertEquals(14, ids("GetMyFollowings", me).split(" ").length);
        // names ends every name with ", ", and the leading ", " added here makes the match whole:
        // ", Fan 1, " cannot match inside ", Fan 10, ".
        assertFalse((", " + names("GetMyFollowings", me)).contains(", " + last + ", "));
    }

    /**
     * Checks the leaderboard rows against the API ranking, then opens the top user's popup and the
     * two people lists it links to.
     */
    @Test
    public void leaderboardRanksByPointsAndARowsPopupOpensThatUsersLists() throws Exception {
        TestHost.signIn("Lena Leader");
        News_Mainactivity main = TestHost.openReader(app);
        main.findViewById(R.id.leaderboard).performClick();
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = board.findViewById(R.id.leaderlist);
        JSONArray ranked = TestHost.api("GetLeaderBoard").getJSONArray("info");
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == ranked.length(), 10000);
        // Only the first three rows are compared field by field with the API answer.
        for (int i = 0; i < 3; i++) {
            View row = rowView(list, i);
            assertEquals(ranked.getJSONObject(i).getString("nicename"), text(row, R.id.name));
            assertEquals(ranked.getJSONObject(i).getString("earned_points"), text(row, R.id.points));
            assertEquals(ranked.getJSONObject(i).getString("rank"), text(row, R.id.rank));
        }
        // The ranking should put higher earned_points first, checked on the top two entries.
        assertTrue(ranked.getJSONObject(0).getInt("earned_points") >= ranked.getJSONObject(1).getInt("earned_points"));

        rowView(list, 0).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        String top = ranked.getJSONObject(0).getString("user_unique_id");
        assertEquals(ranked.getJSONObject(0).getString("nicename"), text(popup.getWindow().getDecorView(), R.id.name));
        // The popup shows the user's posted_feeds count in recent_no.
        assertEquals(ranked.getJSONObject(0).getString("posted_feeds"), text(popup.getWindow().getDecorView(), R.id.recent_no));
        // The popup's following button is expected to open FollowerActivity with the user's id,
        // listing that user's GetMyFollowings.
        popup.findViewById(R.id.following).performClick();
        Intent started = shadowOf(board).getNextStartedActivity();
        assertEquals(top, started.getStringExtra("id"));
        assertEquals(names("GetMyFollowings", top), names(Robolectric.buildActivity(FollowerActivity.class, started).setup().get()));
        // Its followers button is expected to open FollowingActivity, listing GetMyFollowers.
        popup.findViewById(R.id.followers).performClick();
        started = shadowOf(board).getNextStartedActivity();
        assertEquals(names("GetMyFollowers", top), names(Robolectric.buildActivity(FollowingActivity.class, started).setup().get()));
    }

    @Test
    public void myStoriesPostsAndAdInsightsListTheUsersItemsWithCountsAndDates() throws Exception {
        String me = TestHost.signIn("Mira Stories").getUser_unique_id();
        // post_type 1 and post_type 3 are the two kinds the story list labels "News Posted" and
        // "Posted Question".
        TestHost.api("addpost", "profile_id", me, "post_title", "Rain in Chennai", "post_category_id", "1", "post_type", "1");
        TestHost.api("addpost", "profile_id", me, "post_title", "Who won the match?", "post_category_id", "5", "post_type", "3");
        JSONArray feeds = TestHost.api("GetUserFeeds", "profile_id", me).getJSONObject("info").getJSONArray("feeds");
        // The order of the feeds is not relied on; the news post is picked by its title.
        JSONObject news = feeds.getJSONObject(0).getString("post_title").startsWith("Rain") ? feeds.getJSONObject(0) : feeds.getJSONObject(1);
        // An ad is made for the news post and its payment marked successful; the post is then
        // pushed to U1001, who opens it, which the insights row is expected to count as 1.
        String ad = TestHost.api("AdsCreation", "profile_id", me, "post_id", news.getString("posts_unique_id"), "amount", "100")
                .getJSONObject("info").getJSONObject("Ads_info").getString("unique_id");
        TestHost.api("UpdateAdsPayment", "news_unique_id", ad, "payment_response", "success");
        TestHost.api("PushNews", "profile_id", me, "news_unique_id", news.getString("posts_unique_id"), "friends_list", "U1001");
        TestHost.api("OpenPush", "profile_id", "U1001", "news_unique_id", news.getString("posts_unique_id"));
        News_Mainactivity main = TestHost.openReader(app);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        ProfileviewActivity profile = Robolectric.buildActivity(ProfileviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.recent).performClick();

        // Built from the intent the profile's recent button started.
        MystoriesActivity stories = Robolectric.buildActivity(MystoriesActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView list = stories.findViewById(android.R.id.list);
        // The adapter is set only once the feeds arrive, so the wait is on the adapter rather than
        // on a row count.
        TestHost.idleUntil(() -> list.getAdapter() != null, 10000);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        View newsRow = row(list, "Rain in Chennai"), question = row(list, "Who won the match?");
        assertEquals("News Posted", text(newsRow, R.id.categoryname));
        assertEquals("Posted Question", text(question, R.id.categoryname));
        // The story list shows post_date_gmt in the format that shown produces.
        assertEquals(shown(news.getString("post_date_gmt")), text(newsRow, R.id.news_date_desc));

        // Tab_Post_fragment is built as an activity; it lists the same two posts, and its date
        // comes from modifiedat, formatted by AppUtility from "yyyy-MM-dd hh:mm:ss" to "dd MMM
        // yyyy".
        Tab_Post_fragment posts = Robolectric.buildActivity(Tab_Post_fragment.class).setup().get();
        ListView postList = posts.findViewById(android.R.id.list);
        TestHost.idleUntil(() -> postList.getAdapter() != null, 10000);
        shadowOf(postList).populateItems();
        assertEquals(2, postList.getCount());
        assertEquals(AppUtility.formateDateFromstring("yyyy-MM-dd hh:mm:ss", "dd MMM yyyy", news.getString("modifiedat")),
                text(row(postList, "Rain in Chennai"), R.id.news_date_desc));

        while (shadowOf(app).getNextStartedActivity() != null) ;
        TestHost.tapDrawerRow(main, 2);  // "Insights"
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Post_Tab_Advertise.class.getName(), opened.getComponent().getClassName());
        Post_Tab_Advertise insights = Robolectric.buildActivity(Post_Tab_Advertise.class, opened).setup().get();
        ListView ads = insights.findViewById(android.R.id.list);
        TestHost.idleUntil(() -> ads.getAdapter() != null, 10000);
        shadowOf(ads).populateItems();
        // The ads are read with post_type 2, and the first one supplies the expected view count
        // and date.
        JSONObject shownAd = TestHost.api("GetUserFeeds", "profile_id", me, "post_type", "2").getJSONObject("info").getJSONArray("feeds").getJSONObject(0);
        assertEquals(1, ads.getCount());
        assertEquals("Rain in Chennai", text(ads.getChildAt(0), R.id.news_headline));
        assertEquals(shownAd.getString("views_count"), text(ads.getChildAt(0), R.id.view_count));
        assertEquals("1", text(ads.getChildAt(0), R.id.downloadcount));
        assertEquals(shown(shownAd.getString("post_date_gmt")), text(ads.getChildAt(0), R.id.news_date_desc));
    }

    /**
     * For each popup the picture must arrive after the tap and replace the placeholder, and the
     * follower popup must show each count under its own label.
     */
    @Test
    public void popupsShowTheProfileImageOnceItLoadsAndEachCountUnderItsLabel() throws Exception {
        String me = TestHost.signIn("Ivo Images").getUser_unique_id();
        String fan = TestHost.api("register", "mobile", TestHost.newMobile(), "name", "Fan Pic").getJSONObject("info").getString("user_unique_id");
        TestHost.api("FollowUser", "profile_id", me, "following_user_id", "U1005");
        TestHost.api("FollowUser", "profile_id", fan, "following_user_id", me);

        // TestHost.newPicture is called before each screen for the user whose picture the popup is
        // about to show.
        TestHost.newPicture("U1005");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        RecyclerView ranks = board.findViewById(R.id.leaderlist);
        JSONArray ranked = TestHost.api("GetLeaderBoard").getJSONArray("info");
        TestHost.idleUntil(() -> ranks.getAdapter().getItemCount() == ranked.length(), 10000);
        int kabir = 0;
        while (!ranked.getJSONObject(kabir).getString("user_unique_id").equals("U1005")) kabir++;
        // The row has to be scrolled into view before rowView can find its view holder.
        ranks.scrollToPosition(kabir);
        rowView(ranks, kabir).performClick();
        assertImageLoadsAfterTheTap();

        TestHost.newPicture("U1005");
        Allusers people = Robolectric.buildActivity(Allusers.class).setup().get();
        TestHost.idleUntil(() -> people.getListView().getCount() > 0, 10000);
        ((EditText) people.findViewById(R.id.searchBox)).setText("kab");
        tapFirstRow(people);
        assertImageLoadsAfterTheTap();

        TestHost.newPicture("U1005");
        // This user follows only U1005, so the first following is that user, and its counts are
        // what the popup must show.
        JSONObject followed = TestHost.api("GetMyFollowings", "profile_id", me).getJSONArray("info").getJSONObject(0);
        tapFirstRow(Robolectric.buildActivity(FollowerActivity.class, new Intent(app, FollowerActivity.class).putExtra("id", me)).setup().get());
        View popup = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals(followed.getString("followers_count"), text(popup, R.id.followers_no));
        assertEquals(followed.getString("following_count"), text(popup, R.id.following_no));
        assertImageLoadsAfterTheTap();

        TestHost.newPicture(fan);
        // The FollowingActivity list for this user holds the one fan, whose picture was set just
        // before.
        tapFirstRow(Robolectric.buildActivity(FollowingActivity.class, new Intent(app, FollowingActivity.class).putExtra("id", me)).setup().get());
        assertImageLoadsAfterTheTap();
    }

    @Test
    public void listsTakeAUserWithNoPictureOrNoName() throws Exception {
        // Feeds each list a user with an empty picture, and each follower list a user with no
        // name, and checks that the rows, search and popups still work.
        TestHost.signIn("Nora Blank");
        Allusers people = Robolectric.buildActivity(Allusers.class).setup().get();
        TestHost.idleUntil(() -> people.getListView().getCount() > 0, 10000);
        // The stand-in gives every user a picture and a name, so these answers go to the screens as their tasks would.
        people.onGetSuggestUser(Parser.parseSuggestedUser("{\"info\":[{\"user_unique_id\":\"U9001\",\"nicename\":\"Nopic Person\",\"profile_img\":\"\",\"is_blocked\":\"0\"}]}"));
        ((EditText) people.findViewById(R.id.searchBox)).setText("nopic");
        shadowOf(people.getListView()).populateItems();
        assertEquals("Nopic Person", text(people.getListView().getChildAt(0), R.id.product_name));

        // The second entry has no nicename at all.
        String ashaAndNoName = "{\"info\":[{\"user_unique_id\":\"U1001\",\"nicename\":\"Asha Rao\",\"am_following\":0},{\"user_unique_id\":\"U9002\",\"am_following\":0}]}";
        for (Class<? extends ListActivity> screen : Arrays.asList(FollowerActivity.class, FollowingActivity.class)) {
            ListActivity lists = Robolectric.buildActivity(screen).setup().get();
            // Waiting until nodata is shown means the screen's own, empty answer has already
            // arrived, so it cannot replace the injected list afterwards.
            TestHost.idleUntil(() -> lists.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, 10000);
            ((GetFollowersListener) lists).onGetFollowers(Parser.parsefollower(ashaAndNoName));
            EditText search = lists.findViewById(R.id.searchBox);
            search.setText("as");
            // "as" matches one user, and an empty search brings back both, unlike the empty search
            // on Allusers.
            assertEquals(1, lists.getListView().getCount());
            search.setText("");
            assertEquals(2, lists.getListView().getCount());
            shadowOf(lists.getListView()).populateItems();
            shadowOf(lists.getListView()).performItemClick(0);
            // Row 1 is the nameless user, so the latest popup is its own and must show "NA" as the
            // name.
            shadowOf(lists.getListView()).performItemClick(1);
            assertEquals("NA", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.name));
        }
        FollowersActivity tabs = Robolectric.buildActivity(FollowersActivity.class, new Intent(app, FollowersActivity.class).putExtra("value", "following")).setup().get();
        // The following tab's fragment is taken from the pager adapter, and its callback is fed in
        // the same way.
        Fragment following = ((ViewPagerAdapter) ((ViewPager) tabs.findViewById(R.id.tabviewpager)).getAdapter()).getItem(1);
        TestHost.idleUntil(() -> following.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE, 10000);
        ((GetFollowersListener) following).onGetFollowers(Parser.parsefollower(ashaAndNoName));
        ((EditText) following.getView().findViewById(R.id.searchBox)).setText("as");
        assertEquals(1, ((RecyclerView) following.getView().findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Rows are rebound while earlier pictures are still loading; each visible row must still end
     * up showing the bitmap for its own user.
     */
    @Test
    public void aFollowingRowShowsItsOwnPictureAfterScrolling() throws Exception {
        String me = TestHost.signIn("Sia Scroll").getUser_unique_id();
        for (int i = 0; i < 30; i++) {
            String fan = TestHost.api("register", "mobile", TestHost.newMobile(), "name", "Face " + i).getJSONObject("info").getString("user_unique_id");
            TestHost.newPicture(fan);
            TestHost.api("FollowUser", "profile_id", me, "following_user_id", fan);
        }
        // A concurrent set, since request events may be reported from more than one thread; it
        // holds every request queued and not yet finished.
        Set<Object> open = ConcurrentHashMap.newKeySet();
        RequestQueue.RequestEventListener track = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(request);
        };
        // The listener is removed in the finally block, so it does not stay on the shared queue
        // after this test.
        VolleySingleton.getInstance().getRequestQueue().addRequestEventListener(track);
        try {
            FollowersActivity tabs = Robolectric.buildActivity(FollowersActivity.class, new Intent(app, FollowersActivity.class).putExtra("value", "following")).setup().get();
            RecyclerView following = list(tabs.findViewById(R.id.tabviewpager), 1);
            TestHost.idleUntil(() -> following.getAdapter().getItemCount() == 30, 10000);
            // rows are rebound while the pictures of the rows they showed are still on the way
            for (int p = 10; p < 30; p += 4) {
                following.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Waits until every queued request has finished, so no late picture can still arrive.
            TestHost.idleUntil(open::isEmpty, 20000);
            TestHost.idleImagesUntil(() -> true, 10000);
            List<Follower> rows = ((FollowerFragment.FollowerDataAdapter) following.getAdapter()).getFollowers();
            for (int i = 0; i < following.getChildCount(); i++) {
                RecyclerView.ViewHolder row = following.getChildViewHolder(following.getChildAt(i));
                // After loading, the ImageLoader returns the cached bitmap for that URL at once;
                // assertSame then fails if a late answer for an earlier user was put in this row.
                Bitmap own = VolleySingleton.getInstance().getImageLoader().get(rows.get(row.getAdapterPosition()).getProfile_img(), NO_LISTENER).getBitmap();
                ImageView shown = row.itemView.findViewById(R.id.profileimg);
                // The row's name is the failure message, so a failure names the row whose picture
                // is wrong.
                assertSame(rows.get(row.getAdapterPosition()).getNicename(), own, ((BitmapDrawable) shown.getDrawable()).getBitmap());
            }
        } finally {
            VolleySingleton.getInstance().getRequestQueue().removeRequestEventListener(track);
        }
    }

    /**
     * ImageLoader.get needs a listener; this one ignores both outcomes because only the returned
     * container's bitmap is read.
     */
    private static final ImageLoader.ImageListener NO_LISTENER = new ImageLoader.ImageListener() {
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Taps the first row of a people list screen once its list has arrived. The row may have loaded the same picture
     * already, so the image loader's memory is emptied first: the popup is to load its picture itself.
     */
    private static void tapFirstRow(ListActivity screen) throws Exception {
        TestHost.idleUntil(() -> screen.getListView().getCount() > 0, 10000);
        shadowOf(screen.getListView()).populateItems();
        // Reads the ImageLoader's private mCache, the ImageCache it was given, then that cache's
        // own "cache" field, which is expected to be an LruCache; a renamed field throws
        // NoSuchFieldException.
        Field loaderCache = ImageLoader.class.getDeclaredField("mCache");
        loaderCache.setAccessible(true);
        Object images = loaderCache.get(VolleySingleton.getInstance().getImageLoader());
        Field memory = images.getClass().getDeclaredField("cache");
        memory.setAccessible(true);
        ((LruCache<?, ?>) memory.get(images)).evictAll();
        shadowOf(screen.getListView()).performItemClick(0);
    }

    /** Right after the tap the popup still shows its placeholder; the profile picture replaces it once loaded. */
    private static void assertImageLoadsAfterTheTap() throws Exception {
        // lay is the view whose background the popup sets to the picture.
        View lay = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lay);
        Drawable placeholder = lay.getBackground();
        // getCreatedFromResId shows that the first background came from place_image, not from a
        // picture.
        assertEquals(R.drawable.place_image, shadowOf(placeholder).getCreatedFromResId());
        // Polls until the background object is replaced, then checks that the new one holds a
        // bitmap.
        TestHost.idleImagesUntil(() -> lay.getBackground() != placeholder, 10000);
        assertTrue(lay.getBackground() != placeholder && lay.getBackground() instanceof BitmapDrawable);
    }

    /** The row of a story list that shows this title. */
    private static View row(ListView list, String title) {
        // Only laid-out children are searched, so populateItems must have run first; a missing
        // title fails the test.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.news_headline).equals(title)) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    /** A "yyyy/MM/dd HH:mm" date as the story lists show it. */
    private static String shown(String date) throws Exception {
        // Both formats use the default locale and time zone, so the time only changes format:
        // 13:05 is shown as "01:05 PM".
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(date));
    }

    /** The names a people list screen shows. */
    private static String names(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(android.R.id.list);
        // Waits for at least one row, so a list that stays empty makes idleUntil end without a
        // result.
        TestHost.idleUntil(() -> list.getCount() > 0, 10000);
        shadowOf(list).populateItems();
        StringBuilder names = new StringBuilder();
        // Each name is followed by ", ", in the same form as names(String, String), so the two can
        // be compared directly.
        for (int i = 0; i < list.getChildCount(); i++) names.append(text(list.getChildAt(i), R.id.product_name)).append(", ");
        return names.toString();
    }

    /** The names in the stand-in's answer to a people list. */
    private static String names(String action, String profileId) throws Exception {
        JSONArray info = TestHost.api(action, "profile_id", profileId).getJSONArray("info");
        StringBuilder names = new StringBuilder();
        // Each nicename is followed by ", ", in the same form as the screen version.
        for (int i = 0; i < info.length(); i++) names.append(info.getJSONObject(i).getString("nicename")).append(", ");
        return names.toString();
    }

    private static View rowView(RecyclerView list, int position) {
        // Running the main looper applies pending layout and scrolls; a position that is still not
        // laid out gives a null holder and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(ViewPager pager, int tab) {
        // getItem must return the fragment the pager shows, and that fragment's view must already
        // exist.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.my_recycler_view);
    }

    private static String row(RecyclerView list, int position) {
        // Reads the name text of a follower or following row.
        return text(rowView(list, position), R.id.tvName);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is missing.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The ids in the stand-in's answer to a people list. */
    private static String ids(String action, String profileId) {
        // Checked exceptions are wrapped in AssertionError, so ids can be called inside the
        // idleUntil conditions.
        try {
            JSONArray info = TestHost.api(action, "profile_id", profileId).getJSONArray("info");
            StringBuilder ids = new StringBuilder();
            // Each id is followed by one space, which is why the expected strings above end with a
            // space.
            for (int i = 0; i < info.length(); i++) ids.append(info.getJSONObject(i).getString("user_unique_id")).append(' ');
            return ids.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean blocked(User me, String name) {
        try {
            // Reads only the first suggestion for the name; an empty answer makes getJSONObject
            // throw, which becomes an AssertionError.
            return TestHost.api("GetUserSuggestions", "profile_id", me.getUser_unique_id(), "searchtxt", name)
                    .getJSONArray("info").getJSONObject(0).getString("is_blocked").equals("1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
