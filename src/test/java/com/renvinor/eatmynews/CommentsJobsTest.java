/*
 * Drives the comment screens under Robolectric against the local ApiServer: comments opened from a
 * reader card, the newer comments screen, hearts, replies, @mention suggestions and a mentioned
 * user's profile popup. Each test signs a seed user in through TestHost and builds each screen
 * from the intent the app would start. It then acts on the views and waits with TestHost.idleUntil
 * for the server's answer to reach the screen. Results are checked twice: on screen, and by asking
 * the server again through GetPostComments and GetAlerts, parsed with the app's own Parser.
 * Nothing here resets the server between tests, so texts that must be found later are made unique
 * with System.nanoTime.
 */
package com.renvinor.eatmynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.Model.Replies;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Jobs 12 and 13: comments with @mentions, hearts, replies and a mentioned user's profile. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobsTest {

    /**
     * The application context shared by every screen built here and by the TestHost helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the API server is up before any screen sends a request.
     */
    @Before
    public void host() throws Exception {
        ApiServer.ensureStarted();
        TestHost.linkDataDir(app);
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void settle() throws Exception {
        TestHost.settle();
    }

    @Test
    public void job12_commentWithAMentionFromACard() throws Exception {
        // Signing in before the reader starts makes the card and the comment screen send their
        // requests as this seed user.
        TestHost.signInAs(app, "U1005");
        News_Mainactivity main = TestHost.startReader(app);
        // The reader loads its cards asynchronously, so the test waits up to 20 seconds for the
        // first one.
        TestHost.idleUntil(() -> TestHost.firstCard(main) != null, 20000);
        TestHost.firstCard(main).getView().findViewById(R.id.comments).performClick();
        // Robolectric records a started activity instead of launching it. The test takes the
        // intent the comments button built and builds the screen from it.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        String post = open.getStringExtra("newid");
        commentsactivity screen = openComments(open);
        assertEquals(open.getStringExtra("newstitle"), text(screen, R.id.news_title));
        ListView list = screen.findViewById(R.id.comments_list);
        int before = list.getAdapter().getCount();
        // The list holds exactly the comments the server returns for this post and viewer.
        assertEquals(comments(post, "U1005").size(), before);

        MultiAutoCompleteTextView box = screen.findViewById(R.id.coments_edit);
        box.append("good one ");
        // Typing "@me" and taking the first suggestion completes the name, so the box ends with
        // the full user name.
        mention(box, "@me");
        String typed = box.getText().toString().trim();
        assertTrue(typed.endsWith("good one @meera"));
        screen.findViewById(R.id.sendnow).performClick();
        // Sending is asynchronous; the new comment appears as one more row, at index before.
        TestHost.idleUntil(() -> list.getAdapter().getCount() > before, 20000);

        // The row's text is checked only by its ending, as the row renders it. The exact typed
        // text is checked on the server's copy below.
        assertTrue(((TextView) row(list, before).findViewById(R.id.comment_details)).getText().toString().endsWith("good one@meera "));
        Comments stored = comments(post, "U1005").get(before);
        assertEquals(typed, stored.getComment_content().trim());
        // The stored mention pairs the name with a user id, joined by "|". The mentioned user also
        // gets a mention alert holding the text.
        assertTrue(stored.getComment_mentions().contains("@meera|U1003"));
        assertTrue(mentionsOf("U1003").contains(typed));
        screen.onBackPressed();
        // Going back sets result code 29 and the new count as a string: with 4 comments before,
        // "5".
        assertEquals(29, shadowOf(screen).getResultCode());
        assertEquals("" + (before + 1), shadowOf(screen).getResultIntent().getStringExtra("comment_size"));
    }

    @Test
    public void job12_newCommentsScreenPostsAndShowsTheComments() throws Exception {
        TestHost.signInAs(app, "U1004");
        // The screen prefills its message box with "@", the authorname extra and a space.
        Intent host = new Intent(app, NewCommentsActivity.class).putExtra("newid", "P2004")
                .putExtra("newstitle", "Open film night in the park").putExtra("authorname", "vikram");
        NewCommentsActivity screen = Robolectric.buildActivity(NewCommentsActivity.class, host).setup().get();
        assertEquals("Open film night in the park", text(screen, R.id.title));
        TextView box = screen.findViewById(R.id.message);
        assertEquals("@vikram ", box.getText().toString());

        box.append("is it free?");
        screen.findViewById(R.id.reply).performClick();
        ListView list = screen.findViewById(R.id.comments_list);
        // The adapter is set only after the send has been answered, so its arrival means the list
        // was loaded after posting.
        TestHost.idleUntil(() -> list.getAdapter() != null, 20000);
        ArrayList<Comments> stored = comments("P2004", "U1004");
        assertEquals(stored.size(), list.getAdapter().getCount());
        // The stored comment is the prefill followed by the typed text.
        assertEquals("@vikram is it free?", stored.get(stored.size() - 1).getComment_content());
        // The box is emptied after a successful send.
        assertEquals("", box.getText().toString());
        screen.onBackPressed();
        // Here the returned count equals the full size of the server's list.
        assertEquals("" + stored.size(), shadowOf(screen).getResultIntent().getStringExtra("comment_size"));
    }

    @Test
    public void job13_heartACommentReplyWithAMentionAndOpenTheMentionedProfile() throws Exception {
        // U1004 is also the viewer that comment() asks as, so the hearted flag read back is this
        // user's.
        TestHost.signInAs(app, "U1004");
        commentsactivity screen = openComments(cardIntent("P2001"));
        ListView list = screen.findViewById(R.id.comments_list);
        View row = row(list, indexOf(list, "C3001"));
        View heart = row.findViewById(R.id.like);
        heart.performClick();
        // The heart is selected at once, before the server answers; the wait then follows the
        // server's flag.
        assertTrue(heart.isSelected());
        TestHost.idleUntil(() -> "1".equals(comment("P2001", "C3001").getHearted()), 20000);
        assertEquals("1", comment("P2001", "C3001").getHearted());
        heart.performClick();
        assertFalse(heart.isSelected());
        TestHost.idleUntil(() -> "0".equals(comment("P2001", "C3001").getHearted()), 20000);
        assertEquals("0", comment("P2001", "C3001").getHearted());

        // Tapping reply on a row finishes the comments screen and starts the reply screen for that
        // comment.
        row.findViewById(R.id.reply).performClick();
        assertTrue(screen.isFinishing());
        replyactivity replies = Robolectric.buildActivity(replyactivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Meera Iyer", text(replies, R.id.name));
        ListView list2 = replies.findViewById(R.id.reply_list);
        int before = list2.getAdapter().getCount();
        // The reply list holds exactly the replies the server has stored under the comment.
        assertEquals(comment("P2001", "C3001").getReplies().size(), before);
        MultiAutoCompleteTextView box = replies.findViewById(R.id.coments_edit);
        box.append("thanks ");
        // "@as" is completed from the suggestions, the same way as on the comments screen.
        mention(box, "@as");
        replies.findViewById(R.id.sendnow).performClick();
        TestHost.idleUntil(() -> list2.getAdapter().getCount() > before, 20000);
        Replies mine = (Replies) list2.getAdapter().getItem(before);
        assertEquals("thanks @asha", mine.getComment_content().trim());
        // The new reply is linked to its comment through comment_parent.
        assertEquals("C3001", mine.getComment_parent());
        assertEquals(mine.getComment_content(), comment("P2001", "C3001").getReplies().get(before).getComment_content());
        assertTrue(mentionsOf("U1001").contains(mine.getComment_content()));

        TextView content = row(list2, before).findViewById(R.id.comment_details);
        Spanned spanned = (Spanned) content.getText();
        // The first clickable span in the reply's text is the mention; clicking it fetches that
        // user's profile.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        // A progress dialog shows first, so the wait is for the dialog that holds the followers
        // view.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.followers) != null, 20000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Asha Rao", ((TextView) popup.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anEmptyCommentSendsNothingAndLeavesNoWaitDialog() throws Exception {
        TestHost.signInAs(app, "U1004");
        commentsactivity screen = openComments(cardIntent("P2003"));
        ((TextView) screen.findViewById(R.id.coments_edit)).setText("");
        screen.findViewById(R.id.sendnow).performClick();
        // No dialog was shown at all, not even the wait dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // This screen is built without the newstitle and authorname extras, so nothing is
        // prefilled before the box is cleared.
        NewCommentsActivity other = Robolectric.buildActivity(NewCommentsActivity.class,
                new Intent(app, NewCommentsActivity.class).putExtra("newid", "P2003")).setup().get();
        ((TextView) other.findViewById(R.id.message)).setText("");
        other.findViewById(R.id.reply).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // a post always puts up the wait dialog first
    }

    @Test
    public void eachReplyCarriesOnlyItsOwnMentionsAndAnUnknownNameNone() throws Exception {
        TestHost.signInAs(app, "U1002");
        commentsactivity screen = openComments(cardIntent("P2001"));
        ListView list = screen.findViewById(R.id.comments_list);
        row(list, indexOf(list, "C3001")).findViewById(R.id.reply).performClick();
        replyactivity replies = Robolectric.buildActivity(replyactivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list2 = replies.findViewById(R.id.reply_list);
        MultiAutoCompleteTextView box = replies.findViewById(R.id.coments_edit);

        int start = list2.getAdapter().getCount();
        // nanoTime makes the text unique, so an alert left by an earlier test cannot satisfy the
        // checks below.
        String first = "first " + System.nanoTime() + " ";
        box.setText(first);
        mention(box, "@ka");
        replies.findViewById(R.id.sendnow).performClick();
        TestHost.idleUntil(() -> list2.getAdapter().getCount() > start, 20000);
        int sent = list2.getAdapter().getCount();
        // This reply starts with an "@" name typed by hand, not taken from the suggestions.
        String second = "@nobody said so " + System.nanoTime();
        box.setText(second);
        replies.findViewById(R.id.sendnow).performClick();
        TestHost.idleUntil(() -> list2.getAdapter().getCount() > sent, 20000);

        // The second reply is stored as typed. Only the first reached U1005 as a mention, so a
        // send does not carry over the previous send's mentions.
        assertEquals(second, ((Replies) list2.getAdapter().getItem(sent)).getComment_content());
        assertTrue(mentionsOf("U1005").contains(first + "@kabir"));
        assertFalse(mentionsOf("U1005").contains(second));
    }

    @Test
    public void aMentionedUsersPopupShowsTheirCountsAndTheirPictureOnceItComes() throws Exception {
        // a user who follows one and is followed by none, under a picture no screen has loaded yet
        String id = TestHost.signIn("Nita Popup").getUser_unique_id();
        // A unique username, so the comment's "@" text names this user and no other.
        String name = "nita" + System.nanoTime();
        TestHost.post("UpdateProfile", "profile_id", id, "username", name);
        TestHost.post("FollowUser", "profile_id", id, "following_user_id", "U1001");
        TestHost.newPicture(id);
        TestHost.signInAs(app, "U1004");
        // Posted straight to the API with an empty comment_mentions field. The row must still show
        // the "@" name as a tappable span, which tapMention relies on.
        TestHost.post("postcomment", "profile_id", "U1004", "news_unique_id", "P2003", "comment", "ask @" + name,
                "comment_parent", "", "comment_mentions", "");
        // The comments screen opens only after the comment was posted, so its list already holds
        // it.
        commentsactivity screen = openComments(cardIntent("P2003"));
        ListView list = screen.findViewById(R.id.comments_list);
        int at = 0;
        while (!((Comments) list.getAdapter().getItem(at)).getComment_content().equals("ask @" + name)) at++;
        View row = row(list, at);
        assertPopup(tapMention(row.findViewById(R.id.comment_details)));

        // A second new picture, so the reply screen's popup also opens on a picture no screen has
        // loaded.
        TestHost.newPicture(id);
        row.findViewById(R.id.reply).performClick();
        replyactivity replies = Robolectric.buildActivity(replyactivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The first comment_details view on the reply screen shows the parent comment with the
        // same mention span.
        assertPopup(tapMention(replies.findViewById(R.id.comment_details)));
    }

    @Test
    public void theCommentScreensKeepTheirPostWhenRecreated() throws Exception {
        TestHost.signInAs(app, "U1004");
        // Clears recorded service starts left by earlier screens.
        shadowOf(app).clearStartedServices();
        ActivityController<commentsactivity> screen = Robolectric.buildActivity(commentsactivity.class, cardIntent("P2001")).setup();
        TestHost.idleUntil(() -> ((ListView) screen.get().findViewById(R.id.comments_list)).getAdapter() != null, 20000);
        // recreate() takes the activity through a configuration change. The title must come back
        // from the "a title" extra, and the list must load again.
        screen.recreate();
        assertEquals("a title", text(screen.get(), R.id.news_title));
        ListView list = screen.get().findViewById(R.id.comments_list);
        TestHost.idleUntil(() -> list.getAdapter() != null, 20000);
        assertEquals(comments("P2001", "U1004").size(), list.getAdapter().getCount());

        row(list, indexOf(list, "C3001")).findViewById(R.id.reply).performClick();
        ActivityController<replyactivity> replies = Robolectric.buildActivity(replyactivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        replies.recreate();
        assertEquals("Meera Iyer", text(replies.get(), R.id.name));
        // The reply screen's back button starts the comments screen again for the same post.
        replies.get().findViewById(R.id.backbtn).performClick();
        assertEquals("P2001", shadowOf(replies.get()).getNextStartedActivity().getStringExtra("newid"));

        ActivityController<NewCommentsActivity> other = Robolectric.buildActivity(NewCommentsActivity.class,
                new Intent(app, NewCommentsActivity.class).putExtra("newid", "P2004")
                        .putExtra("newstitle", "Open film night in the park").putExtra("authorname", "vikram")).setup();
        other.recreate();
        assertEquals("Open film night in the park", text(other.get(), R.id.title));
        String typed = "after a turn " + System.nanoTime();
        ((TextView) other.get().findViewById(R.id.message)).setText(typed);
        // A comment sent after recreation still goes to the post named in the intent.
        other.get().findViewById(R.id.reply).performClick();
        ListView list3 = other.get().findViewById(R.id.comments_list);
        TestHost.idleUntil(() -> list3.getAdapter() != null, 20000);
        ArrayList<Comments> stored = comments("P2004", "U1004");
        assertEquals(typed, stored.get(stored.size() - 1).getComment_content());
    }

    /** Taps the first mention of a comment and waits for the profile popup (a progress dialog shows first). */
    private static Dialog tapMention(TextView content) throws InterruptedException {
        // The latest dialog before the tap is remembered, so a popup left from an earlier tap
        // cannot end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        Spanned spanned = (Spanned) content.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.followers) != null, 20000);
        return ShadowDialog.getLatestDialog();
    }

    /** Each count under its own label, and the picture set once it has come, not while the popup opens. */
    private static void assertPopup(Dialog popup) throws Exception {
        // The user follows one user and has no followers. If the two labels were swapped, these
        // checks would fail.
        assertEquals("0", text(popup, R.id.followers_no));
        assertEquals("1", text(popup, R.id.following_no));
        View lay = popup.findViewById(R.id.lay);
        Drawable placeholder = lay.getBackground();
        // Drawables from one resource share their constant state, so this identity check shows the
        // placeholder is up.
        assertSame(lay.getResources().getDrawable(R.drawable.place_image).getConstantState(), placeholder.getConstantState());
        // Waits until the background object is replaced, letting the image loading run meanwhile.
        TestHost.idleImagesUntil(() -> lay.getBackground() != placeholder, 20000);
        // The placeholder was replaced by a loaded bitmap, not by another resource drawable.
        assertTrue(lay.getBackground() instanceof BitmapDrawable);
    }

    /** The extras a card's comment button passes for a post of the stand-in. */
    private Intent cardIntent(String post) {
        // The extras a card's comment button passes for a post. With "NA" as the authorimage, no
        // author picture is loaded.
        return new Intent(app, commentsactivity.class).putExtra("newid", post).putExtra("newstitle", "a title")
                .putExtra("authorusername", "author").putExtra("authorimage", "NA");
    }

    /** The comments screen as the host starts it, with its list and its mention suggestions (request 12) loaded. */
    private commentsactivity openComments(Intent open) throws Exception {
        shadowOf(app).clearStartedServices(); // bindings the libraries ask of other apps
        commentsactivity screen = Robolectric.buildActivity(commentsactivity.class, open).setup().get();
        // Robolectric records service starts without running them, so the test runs the one the
        // screen asked for; that is what loads the suggestions.
        TestHost.startNextService(app);
        ListView list = screen.findViewById(R.id.comments_list);
        MultiAutoCompleteTextView box = screen.findViewById(R.id.coments_edit);
        // Two adapters must be set: the comments list's and the mention suggestions of the edit
        // box.
        TestHost.idleUntil(() -> list.getAdapter() != null && box.getAdapter() != null, 20000);
        return screen;
    }

    /**
     * Types a partial name and taps the first suggestion. The drop-down is opened by hand: under
     * Robolectric the activity's window reports itself gone, so the filter result does not open it.
     */
    private static void mention(MultiAutoCompleteTextView box, String partial) throws InterruptedException {
        // Focus and a cursor at the end put the partial name where the tokenizer reads it.
        box.requestFocus();
        box.setSelection(box.length());
        box.append(partial);
        // Waits for the filter to publish at least one suggestion.
        TestHost.idleUntil(() -> box.getAdapter().getCount() > 0, 5000);
        box.showDropDown();
        // onCommitCompletion takes the drop-down item at the position given, here 0. It acts only
        // while the drop-down is showing, which is why it is opened above.
        box.onCommitCompletion(new CompletionInfo(0, 0, null));
    }

    /** The row on screen at a position, once the list has laid it out. */
    private static View row(ListView list, int position) throws InterruptedException {
        TestHost.idleUntil(() -> list.getChildCount() > position, 5000);
        // Children are counted from the first visible row: adapter position 7, with row 5 first
        // visible, is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A linear search by comment id. An unknown id fails the test rather than returning -1.
     */
    private static int indexOf(ListView list, String commentId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Comments) list.getAdapter().getItem(i)).getComment_unique_id().equals(commentId)) return i;
        throw new AssertionError("no row for " + commentId);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The post's comments as the stand-in now holds them, seen by the viewer. */
    private static ArrayList<Comments> comments(String post, String viewer) {
        // The viewer is passed as profile_id, so per-viewer fields such as hearted are this
        // viewer's.
        return Parser.parsecomments(TestHost.post("GetPostComments", "news_unique_id", post, "profile_id", viewer));
    }

    private static Comments comment(String post, String id) {
        // Read as U1004; returns null when the post has no comment with that id.
        for (Comments c : comments(post, "U1004")) if (c.getComment_unique_id().equals(id)) return c;
        return null;
    }

    /** The texts the stand-in notifies the user of as mentions. */
    private static String mentionsOf(String user) {
        // Alerts of push type "6" are the mentions. Their texts are joined with newlines, so
        // callers test with contains.
        StringBuilder texts = new StringBuilder();
        for (Notificationsobj n : Parser.parseAlerts(TestHost.post("GetAlerts", "profile_id", user)))
            if (n.getPush_type().equals("6")) texts.append(n.getPushdescription()).append('\n');
        return texts.toString();
    }
}
