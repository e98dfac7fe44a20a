/*
 * Drives the reader's cards and list rows under Robolectric against the local ApiServer: heart,
 * reaction, repost, the author popup with follow and block, the source link, the video players,
 * share, and delivery of a press result to cards. Most tests first call signIn, which registers a
 * new user and stores its session; the me field then names the user that seen, myRepostOf and
 * feedItem ask the server about. After each tap the test waits, with waitFor or
 * TestHost.idleUntil, until the server's state and the screen agree. Results are read three ways:
 * from the views, from the app's local news table through stored, and from the API.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.Newsobj;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 7-11 on the cards and the list rows: heart, react, repost, the author popup, a link, a video and share. */
@RunWith(RobolectricTestRunner.class)
public class NewsActionsJobsTest {

    // seed posts: P2002 by Meera (U1003) with the source "Campus Wire", P2004 a YouTube video by Vikram (U1002)
    private static final String POST = "P2002", AUTHOR = "U1003", VIDEO_POST = "P2004";

    private Application app;
    /**
     * The user id that signIn registered. It is null until signIn runs, so tests that read the
     * feed must sign in first.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the reader starts, since the reader requests its feed at
        // once.
        ApiServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        TestHost.linkDataDir(app);
    }

    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    @Test
    public void heartAndUnheartACard() throws Exception {
        signIn();
        View card = openCard(TestHost.startReader(app), POST);
        ImageView heart = card.findViewById(R.id.star_button);
        assertFalse(heart.isSelected());

        heart.performClick();
        // The wait is on the server's copy of the post, as served to this user. The card's icon
        // and the local row are checked only after that.
        waitFor(() -> "1".equals(seen(POST).optString("hearted")));
        assertTrue(heart.isSelected());
        assertEquals("1", stored(POST).getPost_ishearted());

        heart.performClick();
        waitFor(() -> "0".equals(seen(POST).optString("hearted")));
        assertFalse(heart.isSelected());
        assertEquals("0", stored(POST).getPost_ishearted());
    }

    @Test
    public void reactToACardShowsTheCountsAndSavesThePick() throws Exception {
        signIn();
        // Another user reacts first, so the counts the popup shows come from someone other than
        // me.
        TestHost.api("ChangeUserReaction", "profile_id", freshUser(), "news_unique_id", POST, "user_reaction", "3");
        // Read before the card opens, so these are the counts the popup must show.
        JSONObject before = TestHost.api("GetUserreaction", "newsid", POST).getJSONObject("info");
        View card = openCard(TestHost.startReader(app), POST);

        card.findViewById(R.id.reaction_button).performClick();
        TextView haha = card.findViewById(R.id.haha_val), wow = card.findViewById(R.id.wow_val);
        // The counts load asynchronously after the tap; the haha label is used as the sign they
        // have arrived.
        waitFor(() -> haha.getText().toString().equals(before.optString("haha_count")));
        assertEquals(View.VISIBLE, card.findViewById(R.id.reaction).getVisibility());
        assertEquals(before.getString("hearted_count"), text(card, R.id.love_val));
        assertEquals(before.getString("wow_count"), wow.getText().toString());

        card.findViewById(R.id.wow).performClick();
        // Picking wow sends users_reaction "5". The server's wow count then rises by exactly one.
        waitFor(() -> "5".equals(seen(POST).optString("users_reaction")));
        // Lets the app finish handling the answer before the local row and the icon are read.
        idle();
        assertEquals("5", stored(POST).getUsers_reaction());
        assertIcon(R.drawable.ic_wow, card.findViewById(R.id.reaction_button));
        assertEquals(View.GONE, card.findViewById(R.id.reaction).getVisibility());
        assertEquals(before.getInt("wow_count") + 1, TestHost.api("GetUserreaction", "newsid", POST).getJSONObject("info").getInt("wow_count"));
    }

    @Test
    public void repostTogglesTheTappedRow() throws Exception {
        signIn();
        RecyclerView list = openList(TestHost.startReader(app));

        row(list, POST).findViewById(R.id.news_retweet).performClick();
        // The repost shows up in my feed as a post with the same title, and the app confirms it
        // with a "Reposted" toast.
        waitFor(() -> myRepostOf(POST) != null && "Reposted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", stored(POST).getBlockrepost());
        // The row is looked up again because the list may have rebound it after the answer.
        assertIcon(R.drawable.ic_action_retweet_selected, row(list, POST).findViewById(R.id.news_retweet));

        row(list, POST).findViewById(R.id.news_retweet).performClick();
        // A second tap removes my repost, and the flag and the icon go back.
        waitFor(() -> myRepostOf(POST) == null);
        idle();
        assertEquals("0", stored(POST).getBlockrepost());
        assertIcon(R.drawable.ic_action_news_retweet, row(list, POST).findViewById(R.id.news_retweet));
    }

    @Test
    public void authorPopupFromACard() throws Exception {
        signIn();
        News_Mainactivity main = TestHost.startReader(app);

        // follow on the card (each answer reloads the cards), the popup's counts, unfollow
        tapAndAwaitReload(main, R.id.followbtn, () -> follows(me, AUTHOR));
        assertEquals("1", stored(POST).getPost_following());
        assertEquals("FOLLOWING", text(openCard(main, POST), R.id.followingtxt));
        Dialog popup = openPopup(openCard(main, POST).findViewById(R.id.profileimg));
        JSONObject author = TestHost.api("GetUserProfile", "profile_id", AUTHOR).getJSONObject("info");
        // The two counts differ, so a popup that showed them under swapped labels would fail
        // below.
        assertNotEquals(author.getString("followers_count"), author.getString("following_count"));
        assertEquals(author.getString("nicename"), text(popup, R.id.name));
        assertEquals(author.getString("posted_feeds"), text(popup, R.id.recent_no));
        assertEquals(author.getString("followers_count"), text(popup, R.id.followers_no));
        assertEquals(author.getString("following_count"), text(popup, R.id.following_no));
        popup.findViewById(R.id.cancel).performClick();
        tapAndAwaitReload(main, R.id.followbtn, () -> !follows(me, AUTHOR));
        assertEquals("0", stored(POST).getPost_following());
        assertEquals("FOLLOW", text(openCard(main, POST), R.id.followingtxt));

        // block, then unblock from the reloaded card
        popup = openPopup(openCard(main, POST).findViewById(R.id.profileimg));
        // The card is taken before the block tap; its detachment shows that the cards were
        // reloaded.
        NewsDetailsPageFragment blocking = cardOf(main, POST);
        popup.findViewById(R.id.block).performClick();
        waitFor(() -> "1".equals(seen(POST).optString("post_author_is_blocked")) && !blocking.isAdded());
        assertFalse(popup.isShowing());
        assertEquals("1", stored(POST).getPost_author_is_blocked());
        // While the author is blocked, the reloaded card hides its follow button.
        assertEquals(View.GONE, openCard(main, POST).findViewById(R.id.followbtn).getVisibility());
        popup = openPopup(openCard(main, POST).findViewById(R.id.profileimg));
        assertEquals("Unblock", text(popup, R.id.block));
        NewsDetailsPageFragment unblocking = cardOf(main, POST);
        popup.findViewById(R.id.block).performClick();
        waitFor(() -> "0".equals(seen(POST).optString("post_author_is_blocked")) && !unblocking.isAdded());
        assertEquals("0", stored(POST).getPost_author_is_blocked());
        assertEquals(View.VISIBLE, openCard(main, POST).findViewById(R.id.followbtn).getVisibility());

        // the author's followings and followers
        popup = openPopup(openCard(main, POST).findViewById(R.id.profileimg));
        popup.findViewById(R.id.following).performClick();
        // The popup's following button opens FollowerActivity with the author's id, whose rows
        // list the author's followings; the followers button opens FollowingActivity.
        assertEquals(names("GetMyFollowings", AUTHOR), rowNames(start(main, FollowerActivity.class, AUTHOR)));
        popup = openPopup(openCard(main, POST).findViewById(R.id.news_follower_details));
        popup.findViewById(R.id.followers).performClick();
        assertEquals(names("GetMyFollowers", AUTHOR), rowNames(start(main, FollowingActivity.class, AUTHOR)));

        // the author's posts, one of them opened, and its author line
        popup = openPopup(openCard(main, POST).findViewById(R.id.profileimg));
        popup.findViewById(R.id.recent).performClick();
        // The recent button starts Tab_Post_fragment with no id extra.
        Activity posts = start(main, Tab_Post_fragment.class, null);
        ListView rows = posts.findViewById(android.R.id.list);
        assertEquals(titlesBy(AUTHOR), rowTitles(rows));
        int last = rows.getAdapter().getCount() - 1;
        // Opens the last of the author's posts, so the card shown must match the last title.
        rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last);
        Activity one = start(posts, NewsActivity.class, null);
        View shown = one.findViewById(R.id.fragment_container);
        assertEquals(titlesBy(AUTHOR).get(titlesBy(AUTHOR).size() - 1), text(shown, R.id.news_title));
        popup = openPopup(shown.findViewById(R.id.news_follower_details));
        author = TestHost.api("GetUserProfile", "profile_id", AUTHOR).getJSONObject("info");
        // On the single-post screen the popup's name is the author's username, not the nicename
        // shown from the reader card.
        assertEquals(author.getString("username"), text(popup, R.id.name));
        assertEquals(author.getString("followers_count"), text(popup, R.id.followers_no));
        assertEquals(author.getString("following_count"), text(popup, R.id.following_no));
    }

    @Test
    public void openTheLinkPlayTheVideoAndShare() throws Exception {
        signIn();
        News_Mainactivity main = TestHost.startReader(app);
        View card = openCard(main, POST);
        TextView source = card.findViewById(R.id.news_quote);
        assertEquals("Campus Wire", source.getText().toString());

        // A tap on the source swaps the card to its web view on the post's link and turns the
        // label into "Back to News". A second tap restores both.
        source.performClick();
        WebView web = card.findViewById(R.id.moreview);
        assertEquals(View.VISIBLE, card.findViewById(R.id.web).getVisibility());
        assertEquals(stored(POST).getPost_link_url(), shadowOf(web).getLastLoadedUrl());
        assertEquals("Back to News", source.getText().toString());
        source.performClick();
        assertEquals(View.GONE, card.findViewById(R.id.web).getVisibility());
        assertEquals("Campus Wire", source.getText().toString());

        String video = stored(VIDEO_POST).getPost_mime_url();
        openCard(main, VIDEO_POST).findViewById(R.id.play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Youtubevideo.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(Youtubevideo.class, play).setup().get();
        // The player screen loads the post's stored video URL into its WebView.
        assertEquals(video, shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());

        RecyclerView list = openList(main);
        row(list, POST).findViewById(R.id.news_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share tap starts a chooser that wraps an ACTION_SEND intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a space, the video URL, then a fixed suffix.
        assertEquals(stored(POST).getPost_title() + " " + stored(POST).getPost_mime_url() + " -Shared via Eat My News",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAuthorPopupShowsThePictureOnceItHasCome() throws Exception {
        signIn();
        String author = TestHost.api("register", "mobile", TestHost.newMobile(), "name", "Tara Ferry").getJSONObject("info").getString("user_unique_id");
        // nanoTime makes the title unique, so the query below finds this post's row as get(0).
        String title = "Ferry timetable changes " + System.nanoTime();
        // The author's picture is set up before the post is added, so no screen has loaded it yet.
        TestHost.newPicture(author);
        TestHost.api("addpost", "profile_id", author, "post_title", title, "post_excerpt", "Winter hours", "post_category_id", "3");
        News_Mainactivity main = TestHost.startReader(app);
        String post = new Databasehelper(app).getAllnews("Select * from news where newstitle='" + title + "'").get(0).getPosts_unique_id();

        Dialog popup = openPopup(openCard(main, post).findViewById(R.id.profileimg));
        View picture = popup.findViewById(R.id.lay);
        Drawable.ConstantState placeholder = picture.getResources().getDrawable(R.drawable.place_image).getConstantState();
        // the popup opens on the layout's placeholder; the author's picture follows once downloaded
        assertSame(placeholder, picture.getBackground().getConstantState());
        // Waits until the placeholder's constant state is replaced, running the image loading
        // meanwhile.
        TestHost.idleImagesUntil(() -> picture.getBackground().getConstantState() != placeholder, 10000);
        assertTrue(picture.getBackground() instanceof BitmapDrawable);
        assertNotSame(placeholder, picture.getBackground().getConstantState());
    }

    @Test
    public void aPressResultReachesAPausedCardPassesOverAPlaceholderAndLeavesClosedCardsAlone() throws Exception {
        signIn();
        News_Mainactivity main = TestHost.startReader(app);
        // nothing hearted yet: the hearted view shows its placeholder card, which has no post id
        main.findViewById(R.id.hearted).performClick();
        // The hearted view starts a new reader, which is built here; its first card is the
        // placeholder.
        NewsDetailsPageFragment placeholder = (NewsDetailsPageFragment) TestHost.firstCard(
                Robolectric.buildActivity(News_Mainactivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
        assertNull(placeholder.news.getPosts_unique_id());
        // the card pressed waits, paused, behind the toss screen while the press result comes
        ActivityController<News_Mainactivity> reader = Robolectric.buildActivity(News_Mainactivity.class,
                new Intent(app, News_Mainactivity.class).putExtra("viewtype", "search").putExtra("news_id", POST)).setup();
        NewsDetailsPageFragment card = cardOf(reader.get(), POST);
        // The card stays attached but paused and stopped, as it would be behind another screen.
        reader.pause().stop();
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        EventBus.getDefault().post(new EventBusPojo("" + System.currentTimeMillis() / 1000, "success", POST));  // as Contacts_list posts it
        // The paused card still receives the event: its label reads "Pressed" and the local row
        // records is_pushed "1".
        assertEquals("Pressed", text(card.getView(), R.id.Toss));
        assertEquals("1", stored(POST).getIs_pushed());
        assertFalse(EventBus.getDefault().isRegistered(placeholder));  // it took the event and left the bus, as every card does
        // back in front the card hears the next result; once the screen is closed it hears none
        reader.start().resume();
        assertTrue(EventBus.getDefault().isRegistered(card));
        // After destroy the card is no longer registered, so later results reach no closed screen.
        reader.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(card));
    }

    @Test
    public void thePlayersStopWhenTheScreenClosesAndAFailedVideoEndsTheWait() throws Exception {
        // A path on the app's own server_url, which the player screens take through the path
        // extra.
        String path = app.getString(R.string.server_url) + "images/clip.mp4";
        ActivityController<ServerVideoPlayer> server = Robolectric.buildActivity(ServerVideoPlayer.class,
                new Intent(app, ServerVideoPlayer.class).putExtra("path", path)).setup();
        // The VideoView is the first child of the player's custom view, and it is playing right
        // after setup.
        VideoView playing = (VideoView) ((ViewGroup) server.get().findViewById(R.id.custom_videoplayer_standard)).getChildAt(0);
        assertTrue(playing.isPlaying());
        // the user leaves the screen, which is then closed without a back press
        server.pause().stop().destroy();
        // Closing the screen without a back press stops playback.
        assertFalse(playing.isPlaying());

        Videoplayactivity video = Robolectric.buildActivity(Videoplayactivity.class,
                new Intent(app, Videoplayactivity.class).putExtra("path", path)).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Videoplayactivity puts up a wait dialog while the video prepares.
        assertTrue(wait.isShowing());
        // the stand-in serves no such clip, so the player's preparation fails
        shadowOf((VideoView) video.findViewById(R.id.myvideoview)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(wait.isShowing());
    }

    // ---- rules and error paths

    /** The heart asks a guest to sign in (a toast) and changes nothing. */
    @Test
    public void aGuestHeartIsRefused() throws Exception {
        // No signIn here, so the reader runs as a guest.
        View card = openCard(TestHost.startReader(app), POST);
        ImageView heart = card.findViewById(R.id.star_button);

        heart.performClick();
        idle();
        // The toast text starts with a space, and the check matches it exactly.
        assertEquals(" Login to heart news", ShadowToast.getTextOfLatestToast());
        assertFalse(heart.isSelected());
        assertNotEquals("1", stored(POST).getPost_ishearted());
    }

    @Test
    public void eachVideoUrlOpensItsPlayer() throws Exception {
        signIn();
        News_Mainactivity main = TestHost.startReader(app);
        Databasehelper db = new Databasehelper(app);

        // a card: YouTube (above), the video host, any other address
        db.updatedb("UPDATE news SET imageurl='https://videos.example/v/1.mp4' WHERE newsid='" + VIDEO_POST + "'");
        main.movetothecard_activity(VIDEO_POST);
        // The player depends on the URL's host: this one opens ServerVideoPlayer with request 99,
        // any other address opens WebVideoView with request 78.
        assertPlayer(main, openCard(main, VIDEO_POST), ServerVideoPlayer.class, "https://videos.example/v/1.mp4", 99);
        db.updatedb("UPDATE news SET imageurl='https://clips.example.org/2.mp4' WHERE newsid='" + VIDEO_POST + "'");
        main.movetothecard_activity(VIDEO_POST);
        assertPlayer(main, openCard(main, VIDEO_POST), WebVideoView.class, "https://clips.example.org/2.mp4", 78);

        // list rows: each plays its own video, whichever row was bound last
        RecyclerView list = openList(main);
        List<Newsobj> rows = new ArrayList<>();
        // The first three rows are changed in memory into video posts, each with its own URL, and
        // then rebound.
        for (int i = 0; i < 3; i++) rows.add(main.newsArray.get(i));
        String[] urls = {"https://www.youtube.com/watch?v=abc", "https://media-host.example/v/3.mp4", "https://clips.example.org/4.mp4"};
        Class<?>[] players = {WebVideoView.class, ServerVideoPlayer.class, WebVideoView.class};
        for (int i = 0; i < 3; i++) {
            rows.get(i).setPost_mime_type("2");
            rows.get(i).setPost_mime_url(urls[i]);
        }
        list.getAdapter().notifyDataSetChanged();
        idle();
        for (int i = 0; i < 3; i++)
            assertPlayer(main, row(list, rows.get(i).getPosts_unique_id()), players[i], urls[i], i == 1 ? 99 : 78);
    }

    @Test
    public void repostReadsTheTappedRowsFlag() throws Exception {
        signIn();
        RecyclerView list = openList(TestHost.startReader(app));
        // The first and last laid-out rows. The last one was bound most recently, which is the
        // case this test targets.
        Newsobj first = rowAt(list, 0), last = rowAt(list, list.getChildCount() - 1);
        String firstId = first.getPosts_unique_id();

        // the last bound row reposted first, then another row: both end up reposted
        row(list, last.getPosts_unique_id()).findViewById(R.id.news_retweet).performClick();
        waitFor(() -> myRepostOf(last.getPosts_unique_id()) != null);
        idle();
        row(list, firstId).findViewById(R.id.news_retweet).performClick();
        waitFor(() -> myRepostOf(firstId) != null);
        idle();
        assertNotNull(myRepostOf(last.getPosts_unique_id()));
        assertEquals("1", stored(firstId).getBlockrepost());
        assertEquals("1", stored(last.getPosts_unique_id()).getBlockrepost());

        // with a reposted row bound last, a reaction popup still gets its counts
        TestHost.api("ChangeUserReaction", "profile_id", freshUser(), "news_unique_id", firstId, "user_reaction", "3");
        row(list, firstId).findViewById(R.id.news_reaction).performClick();
        // The reaction popup of a list row is a dialog; its counts arrive asynchronously.
        Dialog reactions = ShadowDialog.getLatestDialog();
        String haha = TestHost.api("GetUserreaction", "newsid", firstId).getJSONObject("info").getString("haha_count");
        waitFor(() -> haha.equals(text(reactions, R.id.haha_val)));
    }

    @Test
    public void aRowPopupActsOnItsOwnAuthorAndLaterRepliesStillCount() throws Exception {
        signIn();
        News_Mainactivity main = TestHost.startReader(app);
        RecyclerView list = openList(main);
        // Chooses a row whose laid-out neighbours all have other authors, so a popup that acted on
        // the wrong row would follow or block someone else.
        Newsobj[] shown = rowBesideOtherAuthors(list);
        Newsobj first = shown[0], last = shown[1];
        String author = first.getPost_author_unique_id(), firstId = first.getPosts_unique_id();
        TestHost.api("ChangeUserReaction", "profile_id", freshUser(), "news_unique_id", firstId, "user_reaction", "3");

        Dialog popup = openPopup(row(list, firstId).findViewById(R.id.author_name));
        popup.findViewById(R.id.follow).performClick();
        waitFor(() -> follows(me, author));
        assertEquals("1", stored(firstId).getPost_following());
        // Only the tapped row's author was followed, not the author of the row bound last.
        assertFalse(follows(me, last.getPost_author_unique_id()));

        popup = openPopup(row(list, firstId).findViewById(R.id.profileimg));
        JSONObject profile = TestHost.api("GetUserProfile", "profile_id", author).getJSONObject("info");
        // The counts differ, so swapped labels would fail below.
        assertNotEquals(profile.getString("followers_count"), profile.getString("following_count"));
        assertEquals(profile.getString("followers_count"), text(popup, R.id.followers_no));
        assertEquals(profile.getString("following_count"), text(popup, R.id.following_no));
        popup.findViewById(R.id.follow).performClick();
        waitFor(() -> !follows(me, author));
        assertEquals("0", stored(firstId).getPost_following());
        popup.findViewById(R.id.block).performClick();
        waitFor(() -> "1".equals(seen(firstId).optString("post_author_is_blocked")));
        assertEquals("1", stored(firstId).getPost_author_is_blocked());
        // While the author is blocked, the popup hides its follow button.
        assertEquals(View.GONE, popup.findViewById(R.id.follow).getVisibility());
        popup.findViewById(R.id.block).performClick();
        waitFor(() -> "0".equals(seen(firstId).optString("post_author_is_blocked")));
        assertEquals("0", stored(firstId).getPost_author_is_blocked());

        popup.findViewById(R.id.following).performClick();
        // The following button starts a screen whose id extra is this row's author.
        assertEquals(author, shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        popup = openPopup(row(list, firstId).findViewById(R.id.profileimg));
        popup.findViewById(R.id.recent).performClick();
        Activity posts = start(main, Tab_Post_fragment.class, null);
        ListView rows = posts.findViewById(android.R.id.list);
        assertEquals(titlesBy(author), rowTitles(rows));

        // after the follow replies, a reaction popup still gets its counts, and a pick closes it
        row(list, firstId).findViewById(R.id.news_reaction).performClick();
        Dialog reactions = ShadowDialog.getLatestDialog();
        String haha = TestHost.api("GetUserreaction", "newsid", firstId).getJSONObject("info").getString("haha_count");
        waitFor(() -> haha.equals(text(reactions, R.id.haha_val)));
        reactions.findViewById(R.id.love).performClick();
        // Picking love closes the popup and sends users_reaction "1"; the row's icon then shows
        // love.
        waitFor(() -> !reactions.isShowing());
        assertEquals("1", seen(firstId).getString("users_reaction"));
        assertEquals("1", stored(firstId).getUsers_reaction());
        assertIcon(R.drawable.love, row(list, firstId).findViewById(R.id.news_reaction));
    }

    /** A row popup opens on the placeholder and shows the author's picture once it has come. */
    @Test
    public void aRowPopupShowsTheAuthorsPictureWhenItComes() throws Exception {
        signIn();
        String author = TestHost.api("register", "mobile", TestHost.newMobile(), "name", "Ferry Desk").getJSONObject("info").getString("user_unique_id");
        TestHost.newPicture(author);
        // nanoTime keeps the title unique, and the loop below finds the post by its author's id.
        TestHost.post("addpost", "profile_id", author, "post_title", "Ferry timetable " + System.nanoTime(), "post_excerpt", "Two more sailings", "post_category_id", "3");
        News_Mainactivity main = TestHost.startReader(app);
        RecyclerView list = openList(main);
        String postId = null;
        for (Newsobj n : main.newsArray) if (author.equals(n.getPost_author_unique_id())) postId = n.getPosts_unique_id();

        // The latest dialog before the tap is remembered, so only a new dialog with the followers
        // count ends the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, postId).findViewById(R.id.author_name).performClick();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.followers_no) != null, 10000);
        View lay = ShadowDialog.getLatestDialog().findViewById(R.id.lay);
        Drawable.ConstantState placeholder = lay.getResources().getDrawable(R.drawable.place_image).getConstantState();
        assertSame(placeholder, lay.getBackground().getConstantState());
        TestHost.idleImagesUntil(() -> lay.getBackground().getConstantState() != placeholder, 10000);
        assertTrue(lay.getBackground() instanceof BitmapDrawable);
    }

    // ---- the app as a user reaches it

    /** A fresh user signs in: register, the code the stand-in keeps, verifyotp, and the session as MobileverifyActivity keeps it. */
    private void signIn() throws Exception {
        // A 10-digit number starting with 7: for instance, nextInt returning 5 gives "7100000005".
        String mobile = "7" + (100000000 + new Random().nextInt(900000000));
        me = TestHost.api("register", "mobile", mobile, "name", "Reader").getJSONObject("info").getString("user_unique_id");
        // ApiServer.otp gives the code the server issued for this number, so verifyotp succeeds.
        String answer = TestHost.post("verifyotp", "profile_id", me, "otp_code", ApiServer.otp(mobile));
        SessionManager session = new SessionManager(app);
        // The session is built from verifyotp's answer. It keeps the night mode and notification
        // settings already stored.
        session.createLoginSession(Parser.parseuserdetail(answer), session.getKeyNightmode(), session.getKeyNotification());
    }

    private static String freshUser() throws Exception {
        // Numbers start with 6 here, so they never equal the 7-prefixed numbers from signIn.
        return TestHost.api("register", "mobile", "6" + (100000000 + new Random().nextInt(900000000))).getJSONObject("info").getString("user_unique_id");
    }

    /** The card on screen, or the one the pager is moved to, as a row's tap moves it. */
    private static View openCard(News_Mainactivity main, String postId) {
        // The pager is moved only if no resumed card shows the post, and the looper is idled so
        // the card gets its view.
        if (cardOf(main, postId) == null) {
            main.movetothecard_activity(postId);
            idle();
        }
        return cardOf(main, postId).getView();
    }

    private static NewsDetailsPageFragment cardOf(News_Mainactivity main, String postId) {
        // Only cards with a view that are resumed count, so cards that are off screen, detached or
        // being replaced are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsDetailsPageFragment && f.getView() != null && f.isResumed()
                    && postId.equals(((NewsDetailsPageFragment) f).news.getPosts_unique_id()))
                return (NewsDetailsPageFragment) f;
        // Returns null when no such card exists; openCard relies on this to decide whether to move
        // the pager.
        return null;
    }

    private static void tapAndAwaitReload(News_Mainactivity main, int view, BooleanSupplier done) throws InterruptedException {
        openCard(main, POST);
        // The card is captured before the tap, so its detachment can signal the reload.
        NewsDetailsPageFragment card = cardOf(main, POST);
        card.getView().findViewById(view).performClick();
        waitFor(() -> done.getAsBoolean() && !card.isAdded());
    }

    private static RecyclerView openList(News_Mainactivity main) {
        // The action_post menu item switches the reader to its list; the looper is idled so the
        // list lays out.
        shadowOf(main).clickMenuItem(R.id.action_post);
        idle();
        return main.findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, String postId) {
        List<Newsobj> rows = ((News_Mainactivity) list.getContext()).newsArray;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getPosts_unique_id().equals(postId)) {
                // Scrolls first, because findViewHolderForAdapterPosition finds only rows that are
                // laid out.
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        // An unknown post id fails the test instead of returning null.
        throw new AssertionError("no row for " + postId);
    }

    /** A row laid out beside rows of other authors only, and the row below it, scrolled into view and so bound last. */
    private static Newsobj[] rowBesideOtherAuthors(RecyclerView list) {
        List<Newsobj> rows = ((News_Mainactivity) list.getContext()).newsArray;
        // Each candidate is tested with the row below it scrolled into view, so that row is bound
        // last. For authors A, B, A, C, candidate 0 is rejected if row 2 is on screen.
        for (int k = 0; k + 1 < rows.size(); k++) {
            Newsobj candidate = rows.get(k), below = rows.get(k + 1);
            row(list, below.getPosts_unique_id());
            boolean shown = false, alone = true;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position == k) shown = true;
                else if (position != RecyclerView.NO_POSITION)
                    alone &= !rows.get(position).getPost_author_unique_id().equals(candidate.getPost_author_unique_id());
            }
            if (shown && alone) return new Newsobj[]{candidate, below};
        }
        throw new AssertionError("no row beside rows of other authors");
    }

    /** The row of a child the list has laid out; children still animating out have no position and are passed over. */
    private static Newsobj rowAt(RecyclerView list, int child) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) positions.add(list.getChildAdapterPosition(list.getChildAt(i)));
        // The child index is clamped to the laid-out rows: asking for child 4 with only 3
        // positioned children gives the third.
        return ((News_Mainactivity) list.getContext()).newsArray.get(positions.get(Math.min(child, positions.size() - 1)));
    }

    /** Drawables of one resource share their constant state. */
    private static void assertIcon(int drawable, View icon) {
        assertSame(icon.getContext().getResources().getDrawable(drawable).getConstantState(), ((ImageView) icon).getDrawable().getConstantState());
    }

    /** The author popup the tap opens once the profile has come (a progress dialog shows first). */
    private static Dialog openPopup(View tap) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        // A progress dialog shows first, so the wait is for a new showing dialog that has the
        // followers count.
        tap.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.followers_no) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void assertPlayer(Activity from, View tapped, Class<?> player, String url, int request) {
        tapped.findViewById(R.id.play).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(player.getName(), started.intent.getComponent().getClassName());
        assertEquals(url, started.intent.getStringExtra("path"));
        // Only the low 16 bits are compared, since the support library puts a fragment's index in
        // the high bits of request codes started from fragments. The stated 99 or 78 survives the
        // mask.
        assertEquals(request, started.requestCode & 0xffff);
    }

    /**
     * Plays the host: starts the activity the app asked for last, and checks its id extra. A list
     * screen is resumed once its list has come: a resume can send UpdateSession, which takes the
     * shared action name from a request still on its way.
     */
    private static Activity start(Activity from, Class<? extends Activity> cls, String id) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // The activity is only created at first; its list is waited for before start and resume.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, next).create();
        ListView rows = screen.get().findViewById(android.R.id.list);
        if (rows != null) waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return screen.start().postCreate(null).resume().visible().get();
    }

    private static List<String> rowNames(Activity people) {
        ListView rows = people.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        // Each row is built fresh by the adapter, with no view to reuse, and its name read.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) names.add(text(rows.getAdapter().getView(i, null, rows), R.id.product_name));
        return names;
    }

    private static List<String> rowTitles(ListView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) titles.add(text(rows.getAdapter().getView(i, null, rows), R.id.news_headline));
        return titles;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A condition still false after 10 seconds fails here, through assertTrue.
        TestHost.idleUntil(done, 10000);
        assertTrue(done.getAsBoolean());
        // the app's own handling of the answer that did it
        for (int i = 0; i < 5; i++) {
            // Short real pauses let a background answer reach the main looper before each idle.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Newsobj stored(String postId) {
        // get(0) throws when the local table has no row for the post.
        return new Databasehelper(app).getAllnews("Select * from news where newsid='" + postId + "'").get(0);
    }

    // ---- the stand-in's state, read through its API

    /** The post as the signed-in user is served it. */
    private JSONObject seen(String postId) {
        JSONObject post = feedItem(p -> p.optString("posts_unique_id").equals(postId));
        // An empty object stands in for a missing post, so optString then returns "" and a wait
        // simply goes on.
        return post == null ? new JSONObject() : post;
    }

    private JSONObject myRepostOf(String postId) {
        String title = stored(postId).getPost_title();
        // Matches a feed item reposted by me whose title equals the stored post's; returns null if
        // there is none.
        return feedItem(p -> me.equals(p.optString("repost_emn_userunique_id")) && title.equals(p.optString("post_title")));
    }

    private JSONObject feedItem(java.util.function.Predicate<JSONObject> match) {
        try {
            // The feed's posts are grouped under the keys of feeds, each key holding an array. All
            // arrays are searched, and the first match is returned.
            JSONObject days = TestHost.api("GetNewsFeed", "profile_id", me).getJSONObject("info").getJSONObject("feeds");
            for (Iterator<String> d = days.keys(); d.hasNext(); ) {
                JSONArray posts = days.getJSONArray(d.next());
                for (int i = 0; i < posts.length(); i++) if (match.test(posts.getJSONObject(i))) return posts.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            // Any parse or request failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static boolean follows(String who, String whom) {
        try {
            JSONArray people = TestHost.api("GetMyFollowings", "profile_id", who).getJSONArray("info");
            // True as soon as who's followings include whom.
            for (int i = 0; i < people.length(); i++) if (people.getJSONObject(i).getString("user_unique_id").equals(whom)) return true;
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(String action, String user) throws Exception {
        JSONArray people = TestHost.api(action, "profile_id", user).getJSONArray("info");
        List<String> names = new ArrayList<>();
        // The nicename of each person, in the server's order, which rowNames must match.
        for (int i = 0; i < people.length(); i++) names.add(people.getJSONObject(i).getString("nicename"));
        return names;
    }

    private static List<String> titlesBy(String user) throws Exception {
        // The user's feed with post_type "1". Its titles, in server order, are what the posts
        // screen must list.
        JSONArray posts = TestHost.api("GetUserFeeds", "profile_id", user, "post_type", "1").getJSONObject("info").getJSONArray("feeds");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) titles.add(posts.getJSONObject(i).getString("post_title"));
        return titles;
    }
}
