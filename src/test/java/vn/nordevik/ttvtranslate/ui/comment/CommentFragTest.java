/*
 * Robolectric tests of story 101's comment screen, reached through the real detail activity.
 * openList taps the discussion or review button on the detail fragment and waits until a
 * CommentFrag is on top with its single seeded top-level item loaded. The tests then set the edit
 * box and tap send, or tap buttons inside a comment row, and poll the adapter, or the Comment
 * objects it holds, until the server's answer shows. Signing in happens after the list is open, so
 * the screen's own sign-in check decides whether a send reaches the server or starts LoginAct.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.view.View;
import android.widget.EditText;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFragTest;

/** The discussion of a story: list, post, reply and like. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragTest {

    /**
     * Set by openList so a test can ask the activity's shadow which activity it started next, as
     * after a send with nobody signed in.
     */
    private StoryDetailAct activity;

    /** Opens story 101's discussion (btDiscuss) or reviews (btComment). */
    private CommentFrag openList(int button) throws Exception {
        activity = StoryDetailFragTest.open(101);
        click(StoryDetailFragTest.topFragment(activity).getView().findViewById(button));
        waitUntil(() -> StoryDetailFragTest.topFragment(activity) instanceof CommentFrag);
        CommentFrag fragment = (CommentFrag) StoryDetailFragTest.topFragment(activity);
        // Story 101 has one top-level discussion comment, with one reply, and one review.
        waitUntil(() -> fragment.adapter.getItemCount() == 1);
        return fragment;
    }

    private static void send(CommentFrag fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.edComment)).setText(text);
        click(fragment.getView().findViewById(R.id.btSend));
    }

    /** Taps a child of a comment row; the list's header row comes first. */
    private static void tapInRow(CommentFrag fragment, int item, int childId) {
        // Adapter item 0 is view row 1 because row 0 of the recycler view is the header, hence the
        // +1.
        click(row(fragment.getView(), R.id.recyclerview, item + 1).findViewById(childId));
    }

    @Test
    public void postsAComment() throws Exception {
        LibraryTestSupport.useServer();
        CommentFrag fragment = openList(R.id.btDiscuss);
        signIn(2);
        send(fragment, "Truyện hay quá");
        // The count goes from 1 to 2 when the posted comment comes back, and it is read at index
        // 1, so a new comment is expected after the existing one.
        waitUntil(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("Truyện hay quá", ((Comment) fragment.adapter.getItem(1)).getContent());
        // A successful send clears the field and leaves send enabled for the next comment.
        assertEquals("", ((EditText) fragment.getView().findViewById(R.id.edComment)).getText().toString());
        assertTrue(fragment.getView().findViewById(R.id.btSend).isEnabled());
    }

    @Test
    public void anEmptyOrRefusedCommentAddsNothingAndLeavesSendUsable() throws Exception {
        LibraryTestSupport.useServer();
        CommentFrag fragment = openList(R.id.btDiscuss);
        send(fragment, "Chưa đăng nhập");
        // With nobody signed in, send posts nothing and starts LoginAct instead.
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn(2);
        send(fragment, "");
        // Empty text is stopped by the app before any request, so send is still enabled at once;
        // settle lets any pending work run before the count is checked as still 1.
        assertTrue(fragment.getView().findViewById(R.id.btSend).isEnabled());
        settle();
        assertEquals(1, fragment.adapter.getItemCount());

        // Blank text passes the app's check and is refused by the server.
        send(fragment, "   ");
        // Here a request does go out, so the wait is for send to come back enabled once the
        // refusal arrives, and the list must not have grown.
        waitUntil(() -> fragment.getView().findViewById(R.id.btSend).isEnabled());
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void likesACommentAndOpensItsReplies() throws Exception {
        LibraryTestSupport.useServer();
        CommentFrag fragment = openList(R.id.btDiscuss);
        signIn(2);
        // The same Comment object the adapter holds is kept, so the like's effect is seen on it
        // directly: its count rises by exactly one and its like status becomes 1.
        Comment comment = (Comment) fragment.adapter.getItem(0);
        int likes = comment.getCountLike();
        tapInRow(fragment, 0, R.id.btLike);
        waitUntil(() -> comment.getCountLike() == likes + 1 && comment.getStatusLike() == 1);

        tapInRow(fragment, 0, R.id.btReply);
        // Reply pushes a second CommentFrag for that comment's replies; the wait is for the top
        // fragment to change.
        waitUntil(() -> StoryDetailFragTest.topFragment(activity) != fragment);
        CommentFrag replies = (CommentFrag) StoryDetailFragTest.topFragment(activity);
        assertEquals(1, replies.adapter.getItemCount());
        // The reply list holds the one seeded reply and keeps its rlFooter hidden.
        assertEquals(View.GONE, replies.getView().findViewById(R.id.rlFooter).getVisibility());
    }

    @Test
    public void aReplyToAReviewIsLikedAsAReview() throws Exception {
        LibraryTestSupport.useServer();
        // User 1 answers the story's review (comment 3).
        ApplicationTVV.getInstance().getApiService()
                .postComment(RequestBodies.buildCommentBody("Đồng ý", "101", "1", "3", "1", "0")).execute();
        // The reply posted above already exists on the server when the review list opens, so the
        // review's reply list is not empty.
        CommentFrag reviews = openList(R.id.btComment);
        signIn(2);
        tapInRow(reviews, 0, R.id.btReply);
        waitUntil(() -> StoryDetailFragTest.topFragment(activity) != reviews);
        CommentFrag replies = (CommentFrag) StoryDetailFragTest.topFragment(activity);
        Comment reply = (Comment) replies.adapter.getItem(0);
        tapInRow(replies, 0, R.id.btLike);
        // The posted reply starts with no likes, so a count of 1 with status 1 shows the like was
        // accepted for a reply that sits under a review.
        waitUntil(() -> reply.getCountLike() == 1 && reply.getStatusLike() == 1);
    }
}
