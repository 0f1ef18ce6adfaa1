/*
 * Drives the main activity against a story server that is started before each test. It checks the
 * six tabs with their titles and containers, checks that launching as a guest starts the login
 * screen while a stored user gets none, and checks the order in which back presses are used up.
 * launch settles after setup, so work begun at launch is done before any check runs. Probe is a
 * bare fragment whose consumesBackPress answer the test sets; it stands for screens that keep the
 * back press, placed both on the activity's stack and on a tab's stack.
 */
package vn.nordevik.ttvtranslate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.ui.account.AccountContainerFragment;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.librarys.main.MainContainerFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.widgets.TabView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A screen that may keep the back press for itself, as the browser and reader do. */
    public static class Probe extends BaseFragment {
        /**
         * When true, the probe keeps any back press aimed at it, so it stays added.
         */
        boolean consume;

        @Override
        protected int getLayoutId() {
            // Any layout will do here, because the probe shows nothing.
            return R.layout.fragment_container;
        }

        @Override
        protected void initViews(View rootView) {
        }

        @Override
        protected void initData() {
        }

        @Override
        public boolean consumesBackPress() {
            return consume;
        }
    }

    @Before
    public void setUp() {
        useStoryServer();
    }

    private static MainActivity launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void sixTabsShowTheirContainersAndAGuestGetsTheLoginScreen() throws Exception {
        MainActivity main = launch();

        // The shadow application queues each started activity, and a guest launch queues an intent
        // for LoginAct.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        String[] titles = {"Trang chủ", "Tủ sách", "Trình duyệt", "Tổng hợp", "Forum", "Tài khoản"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_name)).getText().toString());
        }
        FragmentManager fm = main.getSupportFragmentManager();
        // At launch the library container is added under TAB_LIBRARY and the first tab is
        // selected.
        assertTrue(fm.findFragmentByTag("TAB_LIBRARY") instanceof MainContainerFragment);
        assertTrue(tabs.getChildTabViewAt(0).isSelected());

        // Index 5 is the account tab; selecting it marks both the tab view and its icon as
        // selected and clears tab 0.
        tabs.getChildTabViewAt(5).performClick();
        settle();
        assertTrue(fm.findFragmentByTag("TAB_ACCOUNT") instanceof AccountContainerFragment);
        TabView account = (TabView) tabs.getChildTabViewAt(5);
        assertTrue(account.isSelected());
        assertTrue(account.findViewById(R.id.tab_icon).isSelected());
        assertFalse(tabs.getChildTabViewAt(0).isSelected());
    }

    @Test
    public void aStoredUserGetsNoLoginScreen() throws Exception {
        User user = new User();
        user.setFullName("Lâm Tú");
        AppPreferences.getInstance().putObject("KEY_USER", user);

        launch();

        // With a user stored under KEY_USER, launching starts no activity, so the queue is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backGoesToTheActivityStackThenTheTabStackThenAsksToExit() throws Exception {
        MainActivity main = launch();
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(5).performClick();
        settle();
        BaseFragmentTabContainer tab = (BaseFragmentTabContainer)
                main.getSupportFragmentManager().findFragmentByTag("TAB_ACCOUNT");
        // inTab goes onto the account container's child stack, while onTop is switched in through
        // the activity's fragment controller under tag "Probe", which puts it on the activity's
        // own back stack.
        Probe inTab = new Probe();
        tab.addFragment(inTab);
        Probe onTop = new Probe();
        main.getFragmentController().switchFragment(onTop,
                new FragmentSwitcher.SwitchOptions.Builder().setTag("Probe").build());
        settle();

        // The screen on top of everything goes first.
        main.onBackPressed();
        settle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(onTop.isAdded());

        // Then the tab's own stack, whose top screen is asked first too.
        inTab.consume = true;
        // With consume set, the tab's top probe keeps the press and nothing is popped.
        main.onBackPressed();
        settle();
        assertTrue(inTab.isAdded());
        inTab.consume = false;
        main.onBackPressed();
        settle();
        assertFalse(inTab.isAdded());
        assertEquals(0, tab.getChildFragmentManager().getBackStackEntryCount());

        // Nothing left to pop: the exit question, answered Yes.
        main.onBackPressed();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bạn muốn thoát ứng dụng?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The activity finishes only after the positive button is pressed.
        assertFalse(main.isFinishing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
        // Exiting leaves the same account container instance under its tag.
        assertSame(tab, main.getSupportFragmentManager().findFragmentByTag("TAB_ACCOUNT"));
    }
}
