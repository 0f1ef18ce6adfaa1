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

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFragTest;

/** Nominating a story from its detail screen; an empty vote count leads to the shop. */
@RunWith(RobolectricTestRunner.class)
public class DecuFragTest {

    @Test
    public void aVoteWithoutVotesLeadsToTheShop() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        StoryDetailAct activity = StoryDetailFragTest.open(101);
        topFragment(activity).getView().findViewById(R.id.btDecu).performClick();
        waitUntil(() -> topFragment(activity) instanceof DecuFrag && topFragment(activity).getView() != null);
        DecuFrag decu = (DecuFrag) topFragment(activity);
        waitUntil(() -> ((TextView) decu.getView().findViewById(R.id.btPhieu)).getText().toString().equals("Có 0 phiếu"));

        decu.getView().findViewById(R.id.btPush).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn(1);
        TestSupport.settle();
        decu.getView().findViewById(R.id.btPush).performClick();
        String refusal = "Bạn đã hết phiếu đề cử. Bạn có muốn mua thêm phiếu?";
        waitUntil(() -> dialogWith(refusal) != null);
        BookcaseTestSupport.click(dialogWith(refusal), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> topFragment(activity) instanceof ShopFragment);
    }
}
