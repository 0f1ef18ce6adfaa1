/*
 * Walks the rows of the account tab menu, in a tall screen configuration. openAccountTab launches
 * the main screen, selects tab 5, finds AccountFragment inside the tab container and takes its
 * RecyclerView. It then drains the queue of started activities so that each check sees only what
 * its own tap started. The guest test checks that rows needing an account lead to login and that
 * the other rows open their screens or pages, then signs in while the activity is stopped and
 * looks for the log-out row after restart. The member test covers the wallet, purchase history,
 * story lists, three top-up outcomes and logging out.
 */
package vn.nordevik.ttvtranslate.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.nextStarted;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.tapRow;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.withText;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.setting.SettingAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountFragmentTest {

    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private BaseFragmentTabContainer tab;
    private RecyclerView menu;

    @Before
    public void setUp() {
        useStoryServer();
    }

    /** Opens the account tab of the main screen. */
    private void openAccountTab() throws Exception {
        // The controller is kept so a test can pause, stop, restart and resume this same activity.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(5).performClick();
        settle();
        tab = (BaseFragmentTabContainer) main.getSupportFragmentManager().findFragmentByTag("TAB_ACCOUNT");
        Fragment account = tab.getChildFragmentManager().findFragmentByTag("AccountFragment");
        menu = (RecyclerView) account.getView().findViewById(R.id.recycler);
        // Nothing started so far is under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Clicks the list row that holds the given text, then settles so the resulting start or
     * fragment switch completes.
     */
    private void tap(String row) throws Exception {
        tapRow(menu, row);
        settle();
    }

    @Test
    public void aGuestIsSentToLoginWhereAnAccountIsNeededAndStaticRowsOpenTheirPages() throws Exception {
        openAccountTab();

        tap("Đổi danh hiệu");
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        tap("Vàng của bạn");
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        tap("Cài đặt");
        assertEquals(SettingAct.class.getName(), nextStarted().getComponent().getClassName());
        tap("Tác giả");
        assertEquals(ContactAct.class.getName(), nextStarted().getComponent().getClassName());
        tap("Chính sách");
        // The privacy row opens its page as the data of the started intent.
        assertEquals("http://www.portal.example/policy/privacy_mobile.html", nextStarted().getDataString());
        tap("Rate cho Kho Truyện Mẫu");
        assertEquals("market://details?id=vn.nordevik.ttvtranslate", nextStarted().getDataString());
        tap("Email góp ý");
        // The email row starts a chooser, and the mail intent rides inside it as EXTRA_INTENT with
        // the support address as its first recipient.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNull(withText(menu, "Đăng xuất"));

        // Signed in from this tab: back on it, the menu offers logging out.
        screen.pause().stop();
        TestSupport.signIn("lamtu", "matkhau123");
        screen.restart().resume();
        settle();
        assertNotNull(withText(menu, "Đăng xuất"));
    }

    @Test
    public void aMemberSeesWalletPurchasesStoriesAndTopUpAndCanLogOut() throws Exception {
        User user = TestSupport.signIn("lamtu", "matkhau123");
        // Credits 50 gold to this user on the story server, the balance the wallet screen is
        // expected to show.
        StoryServer.credit(user.getId(), 50);
        openAccountTab();
        assertNotNull(withText(menu, "Lâm Tú"));

        tap("Vàng của bạn");
        // The balance loads asynchronously, so the test waits until some view in the tab shows
        // "50".
        waitUntil(() -> withText(tab.getView(), "50") != null);
        assertEquals("50", ((TextView) tab.getView().findViewById(R.id.tvXu)).getText().toString());
        // Back returns from the screen opened inside the tab to the menu, ready for the next tap.
        main.onBackPressed();
        settle();
        tap("Lịch sử mua hàng");
        waitUntil(() -> withText(tab.getView(), "Mua Phiếu đề cử") != null);
        main.onBackPressed();
        settle();

        tap("Truyện đã đăng");
        assertEquals(BrowserAct.class.getName(), nextStarted().getComponent().getClassName());
        tap("Truyện đã bình luận");
        assertTrue(tab.getChildFragmentManager().findFragmentByTag("SeeAllFragment") instanceof SeeAllFragment);
        main.onBackPressed();
        settle();

        // Top-up: no version data yet, then the server's message, then its page when it is open.
        tap("Nạp vàng");
        // With no version data stored under keyVersion, the top-up row shows the
        // no-internet-or-maintenance toast.
        assertEquals("Không có internet hoặc hệ thống đang bảo trì", ShadowToast.getTextOfLatestToast());
        // Fetches the version synchronously from the server's API and stores it; with that data,
        // the row reports that top-up is paused.
        VersionModel version = ApplicationTVV.getInstance().getApiService().getAppVersion().execute().body();
        ApplicationTVV.getInstance().putData(AppConstants.keyVersion, version);
        tap("Nạp vàng");
        assertEquals("Chức năng nạp xu đang tạm ngưng", ShadowToast.getTextOfLatestToast());
        // Version data with isnap 1 lets the row open the top-up web page for this user's id.
        ApplicationTVV.getInstance().putData(AppConstants.keyVersion, new Gson().fromJson("{\"isnap\":1}", VersionModel.class));
        tap("Nạp vàng");
        assertTrue(nextStarted().getStringExtra("finest_web_view_url").endsWith("/nap-xu-mobile?user_id=" + user.getId()));

        tap("Đăng xuất");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the log-out dialog clears the stored user and token, and the log-out row
        // disappears from the menu.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(AppPreferences.getInstance().getObject("KEY_USER", "", new User()));
        assertNull(AppPreferences.getInstance().getString("KEY_TOKEN", null));
        assertNull(withText(menu, "Đăng xuất"));
    }
}
