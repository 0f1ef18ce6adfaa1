package vn.nordevik.ttvtranslate.ui.decu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.waitUntil;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;

/** Nominating a story from its detail screen; an empty vote count leads to the shop. */
@RunWith(RobolectricTestRunner.class)
public class DecuFragTest {

    private static Fragment top(StoryDetailAct activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    @Test
    public void aVoteWithoutVotesLeadsToTheShop() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        Story story = new Story();
        story.setId(101);
        ApplicationTVV.getInstance().putData("STORY", story);
        StoryDetailAct activity = Robolectric.buildActivity(StoryDetailAct.class).setup().get();
        waitUntil(() -> top(activity) != null && top(activity).getView() != null);
        top(activity).getView().findViewById(R.id.btDecu).performClick();
        waitUntil(() -> top(activity) instanceof DecuFrag && top(activity).getView() != null);
        DecuFrag decu = (DecuFrag) top(activity);
        waitUntil(() -> ((TextView) decu.getView().findViewById(R.id.btPhieu)).getText().toString().equals("Có 0 phiếu"));

        decu.getView().findViewById(R.id.btPush).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        BookcaseTestSupport.signIn(1);
        BookcaseTestSupport.settle();
        decu.getView().findViewById(R.id.btPush).performClick();
        String refusal = "Bạn đã hết phiếu đề cử. Bạn có muốn mua thêm phiếu?";
        waitUntil(() -> dialogWith(refusal) != null);
        BookcaseTestSupport.click(dialogWith(refusal), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> top(activity) instanceof ShopFragment);
    }
}
