/*
 * Tests of the nomination screen opened from story 101's detail screen. open taps btDecu, waits
 * until a DecuFrag with a view is on top, then waits for the btPhieu label to read exactly the
 * expected vote text, which shows the user's votes have loaded. One test pushes a vote and checks
 * both the label and the server's nomination totals; the other follows the push first to LoginAct
 * with nobody signed in, then, signed in with no votes, through the refusal dialog to the shop.
 */
package vn.nordevik.ttvtranslate.ui.decu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;
import static vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFragTest.topFragment;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFragTest;

/** Nominating a story from its detail screen: a vote is counted; an empty vote count leads to the shop. */
@RunWith(RobolectricTestRunner.class)
public class DecuFragTest {

    /** Opens story 101's nomination screen from its detail screen and waits for the user's vote count. */
    private static DecuFrag open(StoryDetailAct activity, String votes) throws Exception {
        topFragment(activity).getView().findViewById(R.id.btDecu).performClick();
        waitUntil(() -> topFragment(activity) instanceof DecuFrag && topFragment(activity).getView() != null);
        DecuFrag decu = (DecuFrag) topFragment(activity);
        // Matching the label's exact text makes this wait double as the check of the starting vote
        // count.
        waitUntil(() -> ((TextView) decu.getView().findViewById(R.id.btPhieu)).getText().toString().equals(votes));
        return decu;
    }

    @Test
    public void anAcceptedVoteIsCountedAndLowersTheUsersVotes() throws Exception {
        BookcaseTestSupport.useServer();
        TestSupport.signIn("lamtu", "matkhau123");
        DecuFrag decu = open(StoryDetailFragTest.open(101), "Có 2 phiếu");
        decu.getView().findViewById(R.id.btPush).performClick();
        // The user's count drops from 2 to 1 once the vote is accepted.
        waitUntil(() -> ((TextView) decu.getView().findViewById(R.id.btPhieu)).getText().toString().equals("Có 1 phiếu"));
        // The totals are read back through the app's API service, so they come from the server
        // rather than the screen.
        Wrapper<User> story = ApplicationTVV.getInstance().getApiService().getNominationUsers("30", 0, 101).execute().body();
        assertEquals(1, story.getNomination_votes());
        assertEquals(3, story.getCount_nominated());
    }

    @Test
    public void aVoteWithoutVotesLeadsToTheShop() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        StoryDetailAct activity = StoryDetailFragTest.open(101);
        // A registered device that is not signed in shows zero votes.
        DecuFrag decu = open(activity, "Có 0 phiếu");

        decu.getView().findViewById(R.id.btPush).performClick();
        // Without a signed-in user the push starts LoginAct instead of voting.
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn(1);
        // settle lets the sign-in take effect before the second push, which then reaches the
        // server and is refused.
        TestSupport.settle();
        decu.getView().findViewById(R.id.btPush).performClick();
        String refusal = "Bạn đã hết phiếu đề cử. Bạn có muốn mua thêm phiếu?";
        waitUntil(() -> dialogWith(refusal) != null);
        // The positive button on the refusal dialog replaces the nomination screen with
        // ShopFragment.
        BookcaseTestSupport.click(dialogWith(refusal), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> topFragment(activity) instanceof ShopFragment);
    }
}
