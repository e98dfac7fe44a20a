package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.User;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

/** Jobs 1-6 from the launcher on: start, cards, list, refresh, search and the drawer's filters. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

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
    public void startDownloadsTheFeedAndOpensTheCards() throws Exception {
        User user = signIn();
        Robolectric.buildActivity(LandingPageActivity.class).setup();
        assertNull(shadowOf(app).peekNextStartedActivity());
        TestHost.startNextService(app);
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        News_Mainactivity main = open(shadowOf(app).getNextStartedActivity());

        ArrayList<Newsobj> stored = stored("Select * from news ORDER BY postdate DESC");
        assertEquals(feedIds(user), ids(stored));
        assertEquals(stored.get(0).getPost_title(), title(main));
        TestHost.idleUntil(() -> LandingPageActivity.device_token.equals(s(profile(user), "device_token")), 10000);
        assertEquals(LandingPageActivity.device_token, s(profile(user), "device_token"));
    }

    @Test
    public void cardsMarkWhatIsReadAndThe25thReadEarnsPoints() throws Exception {
        User user = signIn();
        // 23 read earlier today: the two cards the reader builds first make 25
        app.getSharedPreferences("newsreadcount", 0).edit().putInt("readcount", 23).commit();
        News_Mainactivity main = start();
        TestHost.idleUntil(() -> points(user) == 10, 10000);
        assertEquals(10, points(user));

        swipeUp(main.mViewPager);
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(main.mPagerAdapter.newscontent.get(1).getPost_title(), title(main));
        // the card shown, the one before it and the one after it are read; the rest are not
        for (int i = 0; i < main.mPagerAdapter.getCount(); i++)
            assertEquals(i < 3 ? "1" : "0", row(main.mPagerAdapter.newscontent.get(i).getPosts_unique_id()).getPost_isread());
    }

    @Test
    public void listModeShowsRowsAndALeftSwipeOpensThatCard() throws Exception {
        signIn();
        News_Mainactivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_post);
        idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        String second = ((TextView) row.itemView.findViewById(R.id.news_title)).getText().toString();
        assertEquals(main.mPagerAdapter.newscontent.get(1).getPost_title(), second);
        // the author as a mention: "@" and the username
        String author = row(main.mPagerAdapter.newscontent.get(1).getPosts_unique_id()).getPost_author_username();
        assertEquals(author, ((TextView) row.itemView.findViewById(R.id.mentionauthor)).getText().toString());

        String drawn = swipeLeft(list, row.itemView);
        // while the row moves left the app's icon shows in the right part it uncovers
        Matcher icon = Pattern.compile("ic_eatmynews at \\(([\\d.]+),").matcher(drawn);
        assertTrue(icon.find());
        assertTrue(Float.parseFloat(icon.group(1)) > list.getWidth() / 2f);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(second, title(main));

        // the list screen, shown over the reader with the shared list it reads, does the same
        News_Mainactivity.listarray = main.newsArray;
        NewsListViewActivity listScreen = new NewsListViewActivity();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listScreen).commitNow();
        idle();
        RecyclerView rows = listScreen.getView().findViewById(R.id.recycler_view);
        rows.scrollToPosition(2);  // taller rows above it (a repost) can leave it below the fold
        idle();
        View third = rows.findViewHolderForAdapterPosition(2).itemView;
        String thirdTitle = ((TextView) third.findViewById(R.id.news_title)).getText().toString();
        icon = Pattern.compile("ic_eatmynews at \\(([\\d.]+),").matcher(swipeLeft(rows, third));
        assertTrue(icon.find());
        assertTrue(Float.parseFloat(icon.group(1)) > rows.getWidth() / 2f);
        assertEquals(thirdTitle, title(main));
    }

    @Test
    public void refreshBringsNewsPostedSinceTheLastFetch() throws Exception {
        signIn();
        News_Mainactivity main = start();
        Newsobj old = new Newsobj();
        old.setPosts_unique_id("P-old");
        old.setPost_title("Last week's tide tables");
        old.setCreatedat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 8 * 86400000L)));
        new Databasehelper(app).insertNews(old);
        String title = postStory();

        shadowOf(main).clickMenuItem(R.id.action_skiptop);
        TestHost.idleUntil(() -> title.equals(title(main)), 10000);
        assertEquals(title, title(main));
        assertEquals(1, stored("Select * from news where newstitle='" + title + "'").size());
        assertEquals(0, stored("Select * from news where newsid='P-old'").size());
    }

    @Test
    public void searchOpensAStoredTitleAndSaysWhenNothingMatches() throws Exception {
        News_Mainactivity main = start();
        Newsobj wanted = row("P2004");
        shadowOf(main).clickMenuItem(R.id.action_filter);
        AutoCompleteTextView search = main.findViewById(R.id.autoCompleteTextView1);
        search.setText("no such words anywhere");
        main.findViewById(R.id.searchicon).performClick();
        assertEquals("No matches found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        search.setText(wanted.getPost_title().substring(2, 14));
        main.findViewById(R.id.searchicon).performClick();
        News_Mainactivity found = next(main);
        assertEquals(wanted.getPost_title(), title(found));
    }

    @Test
    public void drawerFiltersHeartedReadCategoriesPressedAndAPushedItem() throws Exception {
        User user = signIn();
        String id = user.getUser_unique_id();
        TestHost.post("HeartNews", "profile_id", id, "news_unique_id", "P2002");
        TestHost.post("PushNews", "profile_id", "U1002", "news_unique_id", "P2003", "friends_list", id);
        News_Mainactivity main = start();

        main.findViewById(R.id.hearted).performClick();
        News_Mainactivity hearted = next(main);
        // another user's repost of the hearted item is hearted too
        assertTrue(hearted.mPagerAdapter.getCount() > 0);
        for (Newsobj n : hearted.mPagerAdapter.newscontent) assertEquals(row("P2002").getPost_title(), n.getPost_title());

        main.findViewById(R.id.read_news).performClick();
        News_Mainactivity read = next(main);
        assertTrue(read.mPagerAdapter.getCount() < main.mPagerAdapter.getCount());
        for (Newsobj n : read.mPagerAdapter.newscontent) assertEquals("1", n.getPost_isread());

        main.findViewById(R.id.categories).performClick();
        SearchCategory categories = Robolectric.buildActivity(SearchCategory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = categories.findViewById(android.R.id.list);
        TestHost.idleUntil(() -> rows.getCount() > 0, 10000);
        idle();
        assertEquals("India", ((TextView) rows.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        categories.findViewById(R.id.donebtn).performClick();
        TestHost.idleUntil(() -> shadowOf(categories).peekNextStartedActivity() != null, 10000);
        assertEquals("2,3,4,5,6,7,8,9,10,12,13", s(profile(user), "preference"));
        News_Mainactivity narrowed = next(categories);
        assertTrue(narrowed.mPagerAdapter.getCount() > 0);
        for (Newsobj n : narrowed.mPagerAdapter.newscontent) assertFalse(n.getPost_category_id().equals("1"));

        main.findViewById(R.id.boosted_news).performClick();
        TestHost.idleUntil(() -> "P2003".equals(main.mPagerAdapter.newscontent.get(0).getPosts_unique_id()), 10000);
        assertEquals(1, main.mPagerAdapter.getCount());
        assertEquals(row("P2003").getPost_title(), title(main));

        // a push opens the reader with the pushed item, which the reply brings to the front, also on a start that reports the session
        app.getSharedPreferences("app_count_sharedpreference", 0).edit().putInt("app_usage_count", 1).commit();
        int visits = visits("U1004", "P2003");
        News_Mainactivity pushed = open(new Intent(app, News_Mainactivity.class).putExtra("news_push", "P2003"));
        TestHost.idleUntil(() -> "P2003".equals(pushed.mPagerAdapter.newscontent.get(0).getPosts_unique_id()), 10000);
        assertEquals(row("P2003").getPost_title(), title(pushed));
        assertEquals(visits + 1, visits("U1004", "P2003"));
    }

    @Test
    public void laterStartOpensTheReaderOnceAtOnceAndDownloadsInTheBackground() throws Exception {
        start();
        String title = postStory();
        Robolectric.buildActivity(LandingPageActivity.class).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(News_Mainactivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        News_Mainactivity main = open(opened);
        assertFalse(title.equals(title(main)));

        TestHost.startNextService(app);
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" unread news refresh to update"));
        assertEquals(1, stored("Select * from news where newstitle='" + title + "'").size());
    }

    @Test
    public void aGuestReadsUncountedAndASignedInUserEarnsOnceADay() throws Exception {
        News_Mainactivity guest = start();
        assertEquals("0", row(guest.mPagerAdapter.newscontent.get(0).getPosts_unique_id()).getPost_isread());
        SharedPreferences reads = app.getSharedPreferences("newsreadcount", 0);
        assertEquals(0, reads.getInt("readcount", 0));
        // pressed news asks a guest to verify a mobile number first
        guest.findViewById(R.id.boosted_news).performClick();
        assertEquals(MobileverifyActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        User user = signIn();
        // 23 read and the points earned earlier today: the two cards the reader builds make 25
        reads.edit().putInt("readcount", 23).putString("date", new SimpleDateFormat("dd-MMM-yyyy").format(new Date())).commit();
        News_Mainactivity main = open(new Intent(app, News_Mainactivity.class));
        idle();
        assertEquals("1", row(main.mPagerAdapter.newscontent.get(0).getPosts_unique_id()).getPost_isread());
        assertEquals(0, reads.getInt("readcount", -1));
        settle();
        assertEquals(0, points(user));
    }

    @Test
    public void refreshInListModeBringsTheNewNewsToTheList() throws Exception {
        signIn();
        News_Mainactivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_post);
        idle();
        String title = postStory();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        int decorations = list.getItemDecorationCount();
        shadowOf(main).clickMenuItem(R.id.action_skiptop);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > main.mPagerAdapter.getCount(), 10000);
        idle();
        assertEquals(title, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_title)).getText().toString());
        // the rebuilt list keeps one divider between rows
        assertEquals(decorations, list.getItemDecorationCount());
    }

    @Test
    public void noHeartedOrPressedNewsShowsTheirOwnCards() throws Exception {
        signIn();
        News_Mainactivity main = start();
        main.findViewById(R.id.hearted).performClick();
        News_Mainactivity hearted = next(main);
        assertNotNull(card(hearted).findViewById(R.id.invite));

        main.findViewById(R.id.boosted_news).performClick();
        TestHost.idleUntil(() -> main.mPagerAdapter.newscontent.get(0).getPosts_unique_id() == null, 10000);
        assertEquals(1, main.mPagerAdapter.getCount());
        assertNotNull(card(main).findViewById(R.id.backtonews));
    }

    @Test
    public void aSuggestionOpensThatCardAndAnEmptySearchOpensEveryTitle() throws Exception {
        News_Mainactivity main = start();
        Newsobj wanted = row("P2003");
        shadowOf(main).clickMenuItem(R.id.action_filter);
        AutoCompleteTextView search = main.findViewById(R.id.autoCompleteTextView1);
        search.requestFocus();
        search.setText(wanted.getPost_title().substring(0, 9));
        // the suggestions filtered from the stored titles drop down under the field
        TestHost.idleUntil(() -> search.getAdapter().getCount() == 1, 10000);
        search.showDropDown();
        idle();
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        News_Mainactivity found = next(main);
        assertEquals(wanted.getPost_title(), title(found));

        search.setText("");
        main.findViewById(R.id.searchicon).performClick();
        News_Mainactivity all = next(main);
        assertEquals(stored("Select * from news").size(), all.mPagerAdapter.getCount());
    }

    @Test
    public void aCardsRepostKeepsItsRepostReactionAndAuthorThroughAParcel() throws Exception {
        User user = signIn();
        String[] feed = {"profile_id", user.getUser_unique_id()};
        TestHost.post("repost", "profile_id", user.getUser_unique_id(), "status", "true",
                "news_unique_id", Parser.parseNews(TestHost.post("GetNewsFeed", feed)).get(0).getPosts_unique_id());
        Newsobj repost = null;
        for (Newsobj n : Parser.parseNews(TestHost.post("GetNewsFeed", feed))) if (user.getUser_unique_id().equals(n.getRepost_emn_userunique_id())) repost = n;
        repost.setSpenttime(40);

        // as the reader hands a card its news, through a parcel
        Bundle args = new Bundle();
        args.putParcelable("Newsvalue", repost);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(args);
        parcel.setDataPosition(0);
        Newsobj card = parcel.readBundle(Newsobj.class.getClassLoader()).getParcelable("Newsvalue");
        parcel.recycle();
        assertEquals("1", repost.getIs_reposted());
        assertEquals(parcelled(repost), parcelled(card));
    }

    /** The fields a parcel once dropped. */
    private static List<Object> parcelled(Newsobj n) {
        return Arrays.asList(n.getIs_reposted(), n.getEmn_mas_post_status_id(), n.getPost_mime_thumb_url(), n.getLastPage(),
                n.getPost_author_unique_id(), n.getPost_author_is_blocked(), n.getRepost_emn_userunique_id(), n.getReposted_username(),
                n.getPost_author_username(), n.getIs_pushed(), n.getSpenttime(), n.getUsers_reaction(), n.getPost_date());
    }

    @Test
    public void newsPushedToMeComesAsCardsThoughAPushOpensTheReaderMeanwhile() throws Exception {
        User user = signIn();
        TestHost.post("PushNews", "profile_id", "U1002", "news_unique_id", "P2003", "friends_list", user.getUser_unique_id());
        News_Mainactivity main = start();
        main.findViewById(R.id.boosted_news).performClick();
        // a push notification is tapped while the news pushed to me is on its way
        News_Mainactivity pushed = open(new Intent(app, News_Mainactivity.class).putExtra("news_push", "P2004"));
        TestHost.idleUntil(() -> "P2003".equals(main.mPagerAdapter.newscontent.get(0).getPosts_unique_id())
                && "P2004".equals(pushed.mPagerAdapter.newscontent.get(0).getPosts_unique_id()), 10000);
        assertEquals(1, main.mPagerAdapter.getCount());
        assertEquals("P2003", main.mPagerAdapter.newscontent.get(0).getPosts_unique_id());
        assertEquals("P2004", pushed.mPagerAdapter.newscontent.get(0).getPosts_unique_id());
    }

    @Test
    public void theHeartedAndSearchedViewsStayWhenTheScreenIsRecreated() throws Exception {
        User user = signIn();
        TestHost.post("HeartNews", "profile_id", user.getUser_unique_id(), "news_unique_id", "P2002");
        News_Mainactivity main = start();
        main.findViewById(R.id.hearted).performClick();
        ActivityController<News_Mainactivity> hearted = Robolectric.buildActivity(News_Mainactivity.class, shadowOf(main).getNextStartedActivity()).setup();
        hearted.recreate();
        idle();
        assertTrue(hearted.get().mPagerAdapter.getCount() > 0);
        for (Newsobj n : hearted.get().mPagerAdapter.newscontent) assertEquals(row("P2002").getPost_title(), n.getPost_title());

        String words = row("P2004").getPost_title().substring(2, 14);
        shadowOf(main).clickMenuItem(R.id.action_filter);
        ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView1)).setText(words);
        main.findViewById(R.id.searchicon).performClick();
        ActivityController<News_Mainactivity> found = Robolectric.buildActivity(News_Mainactivity.class, shadowOf(main).getNextStartedActivity()).setup();
        found.recreate();
        idle();
        assertTrue(found.get().mPagerAdapter.getCount() > 0);
        for (Newsobj n : found.get().mPagerAdapter.newscontent) assertTrue(n.getPost_title().contains(words));
    }

    @Test
    public void aReaderOpenedAtAListRowTogglesToTheListAndBack() throws Exception {
        signIn();
        int cards = start().mPagerAdapter.getCount();
        News_Mainactivity main = open(new Intent(app, News_Mainactivity.class).putExtra("type", "listview").putExtra("listnewsid", "P2003"));
        assertEquals(cards, main.mPagerAdapter.getCount());
        shadowOf(main).clickMenuItem(R.id.action_post);
        idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(cards, list.getAdapter().getItemCount());
        shadowOf(main).clickMenuItem(R.id.action_post);
        idle();
        assertEquals(cards, main.mPagerAdapter.getCount());
    }

    /** Plays the launcher: the splash, the feed download it starts, then the reader it opens. */
    private News_Mainactivity start() throws Exception {
        Robolectric.buildActivity(LandingPageActivity.class).setup();
        TestHost.startNextService(app);
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        News_Mainactivity main = open(shadowOf(app).getNextStartedActivity());
        idle();
        return main;
    }

    /** The reader a screen has just started. */
    private static News_Mainactivity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the reader as the device does: in front, with the window's focus. */
    private static News_Mainactivity open(Intent intent) {
        return Robolectric.buildActivity(News_Mainactivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** The card the pager shows. */
    private static View card(News_Mainactivity main) {
        idle();
        Newsobj shown = main.mPagerAdapter.newscontent.get(main.mViewPager.getCurrentItem());
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getParcelable("Newsvalue") == shown) return f.getView();
        return null;
    }

    private static String title(News_Mainactivity main) {
        View card = card(main);
        return card == null ? null : ((TextView) card.findViewById(R.id.news_title)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger drag from the lower part of the view to its upper part. */
    private static void swipeUp(View v) {
        long t = press(v, v.getWidth() / 2f, v.getHeight() * 0.8f, v.getWidth() / 2f, v.getHeight() * 0.2f);
        lift(v, t, v.getWidth() / 2f, v.getHeight() * 0.2f);
    }

    /** A finger drag across a list row from its right edge to its left; what the list drew just before the finger lifted. */
    private static String swipeLeft(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = press(list, list.getWidth() * 0.95f, y, list.getWidth() * 0.05f, y);
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        lift(list, t, list.getWidth() * 0.05f, y);
        return shadowOf(canvas).getDescription();
    }

    /** The finger goes down and moves; the time it went down. */
    private static long press(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        return t;
    }

    private static void lift(View v, long t, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        // the frames after the finger lifts: each one lets a scrolling view move on
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            v.computeScroll();
        }
    }

    private ArrayList<Newsobj> stored(String query) {
        return new Databasehelper(app).getAllnews(query);
    }

    private Newsobj row(String newsid) {
        return stored("Select * from news where newsid='" + newsid + "'").get(0);
    }

    private static Set<String> ids(ArrayList<Newsobj> news) {
        Set<String> ids = new TreeSet<>();
        for (Newsobj n : news) ids.add(n.getPosts_unique_id());
        return ids;
    }

    /** Registers a named user with a fresh mobile number, verifies the code and keeps the session. */
    private User signIn() {
        String mobile = mobile();
        User user = Parser.parseuserdetail(TestHost.post("register", "mobile", mobile, "name", "Reader " + mobile));
        user = Parser.parseuserdetail(TestHost.post("verifyotp", "profile_id", user.getUser_unique_id(), "otp_code", ApiServer.otp(mobile)));
        new SessionManager(app).createLoginSession(user, "0", "enabled");
        return user;
    }

    /** Another user posts a story, in a second after every earlier post (the feed orders by the second); its title. */
    private static String postStory() throws InterruptedException {
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        String title = "Harbour bridge reopens " + System.nanoTime();
        User author = Parser.parseuserdetail(TestHost.post("register", "mobile", mobile(), "name", "Poster"));
        TestHost.post("addpost", "profile_id", author.getUser_unique_id(), "post_title", title, "post_excerpt", "Traffic flows again", "post_category_id", "3");
        return title;
    }

    private static String mobile() {
        return "8" + (100000000 + new Random().nextInt(899999999));
    }

    private static JsonObject profile(User user) {
        return new JsonParser().parse(TestHost.post("GetUserProfile", "profile_id", user.getUser_unique_id())).getAsJsonObject().getAsJsonObject("info");
    }

    /** The user's points on the leaderboard. */
    private static int points(User user) {
        for (JsonElement u : new JsonParser().parse(TestHost.post("GetLeaderBoard")).getAsJsonObject().getAsJsonArray("info"))
            if (s(u.getAsJsonObject(), "user_unique_id").equals(user.getUser_unique_id())) return Integer.parseInt(s(u.getAsJsonObject(), "earned_points"));
        return -1;
    }

    /** How often the author's post was opened from a push. */
    private static int visits(String author, String post) {
        for (JsonElement o : new JsonParser().parse(TestHost.post("GetUserFeeds", "profile_id", author)).getAsJsonObject()
                .getAsJsonObject("info").getAsJsonArray("feeds"))
            if (s(o.getAsJsonObject(), "posts_unique_id").equals(post)) return Integer.parseInt(s(o.getAsJsonObject(), "visit_count"));
        return -1;
    }

    /** The ids the stand-in's feed lists for the user. */
    private static Set<String> feedIds(User user) {
        JsonObject feeds = new JsonParser().parse(TestHost.post("GetNewsFeed", "profile_id", user.getUser_unique_id())).getAsJsonObject()
                .getAsJsonObject("info").getAsJsonObject("feeds");
        Set<String> ids = new TreeSet<>();
        for (String day : feeds.keySet())
            for (JsonElement post : feeds.getAsJsonArray(day)) ids.add(post.getAsJsonObject().get("posts_unique_id").getAsString());
        return ids;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
