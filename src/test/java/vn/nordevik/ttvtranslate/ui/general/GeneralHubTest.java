/*
 * Tests of the hub tab on the main screen. openHub starts MainActivity on the library tab, taps
 * the fourth tab indicator, and waits until the TAB_HUB container exists with a GeneralFragment
 * showing; the container is kept so top() can report whatever fragment the hub's stack shows next.
 * Ranking tests tap a hub row and check the TopFrag title, rows, and error overlay against a
 * working, unreachable or failing server. Shop tests open ShopFragment, wait for its five grid
 * rows, and follow the purchase dialogs to LoginAct, a refusal with the top-up page, or a success.
 */
package vn.nordevik.ttvtranslate.ui.general;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;

/** The general hub (rankings and shop), on its own tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GeneralHubTest {

    /**
     * Assigned inside openHub's wait condition, since the tab container exists only after the tab
     * is shown; top() reads it, so it must not be called before openHub.
     */
    private Fragment container;

    /** Starts the main screen on the home tab and taps the hub's tab indicator, the fourth. */
    private GeneralFragment openHub() throws Exception {
        MainActivity activity = TestSupport.startMain("TAB_LIBRARY");
        TestSupport.click(((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(3));
        // The assignment runs on every poll until the container is found, and the top fragment
        // must also have a view before it is returned.
        waitUntil(() -> (container = BookcaseTestSupport.tab(activity, "TAB_HUB")) != null
                && top() instanceof GeneralFragment && top().getView() != null);
        return (GeneralFragment) top();
    }

    private Fragment top() {
        return TestSupport.top(container);
    }

    private ShopFragment openShop() throws Exception {
        openHub().getView().findViewById(R.id.btn_shop).performClick();
        waitUntil(() -> top() instanceof ShopFragment && top().getView() != null);
        ShopFragment shop = (ShopFragment) top();
        // Waiting for five rows means the items are shown before any test taps one.
        waitUntil(() -> count(shop.getView(), R.id.recycler_view) == 5);
        return shop;
    }

    @Test
    public void showsTheRankingOfAType() throws Exception {
        BookcaseTestSupport.useServer();
        GeneralFragment hub = openHub();
        // Rows: converters (type 1), users by comments (type 2), big spenders (type 0).
        row(hub.getView(), R.id.recycler_view, 1).performClick();
        waitUntil(() -> top() instanceof TopFrag && top().getView() != null);
        TopFrag top = (TopFrag) top();
        assertEquals("Top comment", ((TextView) top.getView().findViewById(R.id.tvTitle)).getText().toString());
        // The three named users between the list's refresh header and load-more footer.
        waitUntil(() -> count(top.getView(), R.id.rvTop) == 5);
        // With rows loaded the empty layout stays hidden.
        assertEquals(View.GONE, top.getView().findViewById(R.id.empty_layout).getVisibility());

        hub.getActivity().onBackPressed();
        // Back pops TopFrag, leaving the hub itself on top again.
        waitUntil(() -> top() == hub);
    }

    @Test
    public void aRankingThatCannotLoadOffersRetry() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails to connect and
        // TopFrag must show its empty_error view.
        vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl = "http://127.0.0.1:1";
        row(openHub().getView(), R.id.recycler_view, 2).performClick();
        waitUntil(() -> top() instanceof TopFrag && top().getView() != null
                && top().getView().findViewById(R.id.empty_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRankingRefusedByTheServerOffersRetry() throws Exception {
        // Every path answers HTTP 500 with no body; here the generic showsError check is used for
        // the refused ranking.
        vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl = TestSupport.startServer("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        row(openHub().getView(), R.id.recycler_view, 2).performClick();
        waitUntil(() -> top() instanceof TopFrag && top().getView() != null && TestSupport.showsError(top().getView()));
    }

    @Test
    public void buyingNeedsAUserAndIsRefusedForAnEmptyWallet() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        ShopFragment shop = openShop();
        MainActivity activity = (MainActivity) shop.getActivity();

        row(shop.getView(), R.id.recycler_view, 0).performClick();
        // The device is registered but nobody is signed in, so tapping an item starts LoginAct
        // rather than asking to buy.
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // User 7's wallet holds too few coins, so the confirmed purchase is refused with the
        // top-up offer.
        TestSupport.signIn(7);
        row(shop.getView(), R.id.recycler_view, 0).performClick();
        BookcaseTestSupport.click(dialogWith("Bạn chắc chắn muốn mua vật phẩm này"), DialogInterface.BUTTON_POSITIVE);
        String refusal = "Bạn không đủ xu để mua Phiếu đề cử. Bạn có muốn nạp thêm?";
        waitUntil(() -> dialogWith(refusal) != null);
        // OK on the refusal opens the top-up page for the signed-in user.
        BookcaseTestSupport.click(dialogWith(refusal), DialogInterface.BUTTON_POSITIVE);
        Intent topUp = shadowOf(activity).getNextStartedActivity();
        // The top-up page URL carries the signed-in user's id, 7, as user_id and travels in the
        // "finest_web_view_url" extra.
        assertEquals("https://m.storyshop.example/nap-xu-mobile?user_id=7",
                topUp.getStringExtra("finest_web_view_url"));
    }

    @Test
    public void buysWithACreditedWallet() throws Exception {
        BookcaseTestSupport.useServer();
        User device = BookcaseTestSupport.registerDevice();
        // 100 coins are credited to the device's user before signing in as that user, so buying
        // row 1 goes through.
        StoryServer.credit(device.getId(), 100);
        TestSupport.signIn(device.getId());
        ShopFragment shop = openShop();

        row(shop.getView(), R.id.recycler_view, 1).performClick();
        BookcaseTestSupport.click(dialogWith("Bạn chắc chắn muốn mua vật phẩm này"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> dialogWith("Bạn đã mua thành công Gói 5 phiếu đề cử") != null);
    }

    @Test
    public void aTapWhileTheGridRefreshesIsIgnored() throws Exception {
        BookcaseTestSupport.useServer();
        ShopFragment shop = openShop();
        View first = row(shop.getView(), R.id.recycler_view, 0);
        // A new list arrives; until the grid is laid out again its rows have no position.
        shop.showItems(new java.util.ArrayList<>());
        // The row view was captured before the list was replaced. Nobody is signed in, so an
        // accepted tap would start LoginAct; no started activity shows the tap was dropped.
        first.performClick();
        assertEquals(null, shadowOf(shop.getActivity()).getNextStartedActivity());
    }
}
