/*
 * Hosts the main screen: a tab host with six tabs, each backed by a container fragment, plus a
 * fragment switcher for the main container. initListeners builds the tabs with custom indicator
 * views, then checks preferences for a stored user and opens the login screen when none is found.
 * Back presses first unwind the activity's own fragment back stack, then ask the current tab
 * container to pop a child screen, and only when that fails offer to quit. mTabHost must be bound
 * before initListeners and onBackPressed use it.
 */
package vn.nordevik.ttvtranslate.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import butterknife.BindView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.AccountContainerFragment;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.BookCaseContainerFragment;
import vn.nordevik.ttvtranslate.ui.browser.BrowserContainerFragment;
import vn.nordevik.ttvtranslate.ui.general.GeneralContainerFragment;
import vn.nordevik.ttvtranslate.ui.librarys.main.MainContainerFragment;
import vn.nordevik.ttvtranslate.ui.wall.WallContainerFragment;
import vn.nordevik.ttvtranslate.widgets.FragmentTabHost;
import vn.nordevik.ttvtranslate.widgets.TabView;

public class MainActivity extends BaseActivity {

    /**
     * Bound to the platform tabhost id inside activity_main; tab setup and the current-tab lookup
     * in onBackPressed both depend on it.
     */
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // setup has to run before any addTab call; the tabcontent id names the frame where each
        // tab's fragment is placed.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // A null divider drawable draws the tab indicators side by side with no separator between
        // them.
        mTabHost.getTabWidget().setDividerDrawable(null);
        // onBackPressed finds the current tab's fragment by this tag, so each tag must stay
        // unique; each tab gets its container fragment class and no arguments.
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_LIBRARY"), "Trang chủ",
                R.drawable.selector_library), MainContainerFragment.class, null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_BOOK_CASE"), "Tủ sách",
                R.drawable.selector_book_case), BookCaseContainerFragment.class, null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_GENERAL"), "Trình duyệt",
                R.drawable.selector_general), BrowserContainerFragment.class, null);
        // This tab reuses selector_general, so it and the browser tab show the same icon.
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_HUB"), "Tổng hợp",
                R.drawable.selector_general), GeneralContainerFragment.class, null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_WALL"), "Forum",
                R.drawable.selector_wall), WallContainerFragment.class, null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec(
                "TAB_ACCOUNT"), "Tài khoản",
                R.drawable.selector_account), AccountContainerFragment.class, null);

        // Reading the stored user can throw; any exception is handled exactly like having no
        // stored user.
        User user = null;
        try {
            user = (User) AppPreferences.getInstance().getObject(
                    "KEY_USER", "", new User());
        } catch (Exception e) {
            user = null;
        }
        // No stored user: open the login screen
        if (user == null) {
            // Login is started on top of this activity, which is not finished, so the tabs remain
            // underneath it.
            Intent startAct = new Intent(MainActivity.this, LoginAct.class);
            startActivity(startAct);
        }
    }

    @Override
    protected void initData() {
        // The switcher targets main_container, which is separate from the tabcontent frame used by
        // the tab host.
        setFragmentController(new FragmentSwitcher(getSupportFragmentManager(),
                R.id.main_container));
    }

    /**
     * Inflates one indicator view per tab with no parent, fills its TabView with the title and the
     * selector drawable, and returns the same spec with that view set as its indicator.
     */
    private TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec spec,
                                               String title, int drawableResId) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_tab_indicator, null);
        TabView tabView = view.findViewById(R.id.tab_view);
        tabView.setTitle(title);
        tabView.setSrc(drawableResId);
        return spec.setIndicator(view);
    }

    @Override
    public void onBackPressed() {
        // Entries on the activity's own back stack are popped before any tab-level navigation is
        // considered.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            String currentTabTag = mTabHost.getCurrentTabTag();
            // This cast assumes every tab fragment extends BaseFragmentTabContainer, which holds
            // for the six tabs added above.
            BaseFragmentTabContainer currentTabFragment = (BaseFragmentTabContainer)
                    getSupportFragmentManager().findFragmentByTag(currentTabTag);
            // When the current tab container reports that it popped nothing, back falls through to
            // the exit dialog instead of moving inside the tab.
            if (!currentTabFragment.popChildFragment()) {
                showExitDialog();
            }
        }
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled by touching outside it, so the user must pick Yes, which
        // finishes the activity, or No, which only closes the dialog.
        builder.setMessage("Bạn muốn thoát ứng dụng?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'Yes' Button
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
