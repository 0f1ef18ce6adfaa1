/*
 * Shows the account menu as a list and routes each tapped row, identified by a section number and
 * an action number, to a screen, a web page, an external app or a dialog. The stored user is read
 * when the view is built and again on every start, then pushed into the adapter on resume, so the
 * list reflects logins made in other screens. Most entries need a user and send visitors to login
 * otherwise; several open child screens inside the current tab container instead of new
 * activities. Logout clears the stored credentials and refreshes the list in place.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.login.LoginManager;
import com.thefinestartist.finestwebview.FinestWebView;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.AccountAdapter;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.setting.SettingAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;

public class AccountFragment extends BaseFragment
        implements AccountAdapter.OnItemClickListener, AccountMarker {

    /**
     * Holds the account menu rows; AccountFragment_ViewBinding assigns it from the layout.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private AccountAdapter adapter;
    /**
     * Cached signed-in user, where null means none is stored; most menu actions check it first. It
     * is refreshed in initViews and onStart and cleared by logout.
     */
    private User user;
    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void initViews(View view) {
        // The user is read before the adapter is built, so the first rendering already matches the
        // stored login state.
        user = (User) AppPreferences.getInstance().getObject("KEY_USER",null,new User());
        hideBackButton();
        setTitleText(getString(R.string.account_string));
        adapter = new AccountAdapter(getActivity(),user);
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each start so that returning from login or profile picks up a changed user;
        // the adapter receives it in onResume.
        user = (User) AppPreferences.getInstance().getObject("KEY_USER",null,new User());

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so the adapter gets the user that was just read; this relies
        // on initViews having created the adapter before the first resume.
        adapter.setUser(user);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityReady() {

    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    public void onItemClick(int type, int action) {

        switch (type){
            case 0:
                switch (action) {
                    case 0:
                        Log.d(AccountFragment.class.getSimpleName(),"Tai khoan");
                        // Signed-in users go to their profile screen; everyone else is sent to
                        // login.
                        if(user != null){
                            ProfileAct.start(getActivity());
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;
                }
                break;

            case 1:
                switch (action){
                    case 1:
                        Log.d(AccountFragment.class.getSimpleName(), "Cai dat");
                        SettingAct.start(getActivity());
                        break;

                    case 2:
                        Log.d(AccountFragment.class.getSimpleName(),"Đổi danh hiệu");
                        // Opening TitleAct needs a stored user; without one the login screen opens
                        // instead.
                        if( user != null){
                            Intent intent = new Intent(getActivity(),TitleAct.class);
                            startActivity(intent);
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;

                    case 3:
                        if(user != null){
                            Log.d(AccountFragment.class.getSimpleName(),"Truyen da dang");
                            // The list page opens only while the fragment is attached and hosted
                            // by MainActivity; otherwise the tap does nothing.
                            if (isActivityAvailable()) {
                                BaseActivity activity = getBaseActivity();
                                if (activity instanceof MainActivity) {
                                    BrowserAct.start(getActivity(), "https://books.portal.example/api-list-my-story", "listmystory");
                                }
                            }
                        } else {
                            LoginAct.start(getActivity());
                        }

                        break;
                    case 4:
                        if(user != null){
                            Log.d(AccountFragment.class.getSimpleName(),"Truyen da binh luan");

                            if (isActivityAvailable()) {
                                BaseActivity activity = getBaseActivity();
                                if (activity instanceof MainActivity) {
                                    // Child screens are pushed onto the enclosing tab container,
                                    // so the tab's own back handling returns to this menu; if no
                                    // container is found, nothing happens.
                                    BaseFragmentTabContainer tabContainer = findTabContainer();
                                    if (tabContainer != null) {
                                        tabContainer.addFragment(SeeAllFragment.newInstance("TRUYỆN ĐÃ BÌNH LUẬN","Comment","none"));
                                    }
                                }
                            }
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;
                }
                break;

            case 2:
                switch (action){
                    case 1:
                        Log.d(AccountFragment.class.getSimpleName(), "Nap vang");
                        if(user != null){
                            // The version data cached by the application decides the outcome:
                            // missing data shows a fixed error toast, getIsnap equal to 1 opens
                            // the web page, and any other value shows the server-supplied message.
                            VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion);
                            if(versionModel == null){
                                Toast.makeText(getActivity(),"Không có internet hoặc hệ thống đang bảo trì",Toast.LENGTH_LONG).show();
                            } else if(versionModel.getIsnap() == 1){
                                // Opens in an in-app web view with the URL, pull-to-refresh and
                                // menu icon hidden; the query string carries the user's id, so
                                // user 42 yields user_id=42.
                                new FinestWebView.Builder(getActivity())
                                        .theme(R.style.FinestWebViewTheme)
                                        .showUrl(false)
                                        .showSwipeRefreshLayout(false)
                                        .showIconMenu(false)
                                        .show("https://m.books.portal.example/nap-xu-mobile?user_id=" + user.getId());
                            } else {
                                Toast.makeText(getActivity(),versionModel.getMessage_nap(),Toast.LENGTH_LONG).show();
                            }
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;

                    case 2:
                        if(user != null){
                            Log.d(AccountFragment.class.getSimpleName(),"Vang cua ban");
                            if (isActivityAvailable()) {
                                BaseActivity activity = getBaseActivity();
                                if (activity instanceof MainActivity) {
                                    BaseFragmentTabContainer tabContainer = findTabContainer();
                                    if (tabContainer != null) {
                                        // A new WalletFrag is created on each tap and pushed onto
                                        // the current tab container.
                                        tabContainer.addFragment(new WalletFrag());
                                    }
                                }
                            }
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;

                    case 3:
                        if(user != null){
                            if (isActivityAvailable()) {
                                BaseActivity activity = getBaseActivity();
                                if (activity instanceof MainActivity) {
                                    BaseFragmentTabContainer tabContainer = findTabContainer();
                                    if (tabContainer != null) {
                                        // HistoryFrag loads its list on creation, so each tap
                                        // triggers a fresh request.
                                        tabContainer.addFragment(new HistoryFrag());
                                    }
                                }
                            }
                            Log.d(AccountFragment.class.getSimpleName(), "Lich su mua hang");
                        } else {
                            LoginAct.start(getActivity());
                        }
                        break;
                }
                break;

            case 3:
                switch (action) {
                    case 1:
                        Log.d(AccountFragment.class.getSimpleName(), "Chinh sach");
                        Intent policy =
                                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/policy/privacy_mobile.html"));
                        startActivity(policy);
                        break;
                    case 2:
                        Log.d(AccountFragment.class.getSimpleName(), "Rate");
                        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                        // Rating first tries the store app's market scheme; if no app handles it,
                        // the catch opens the web store page for the same package name.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;
                    case 3:
                        // ContactAct opens whether or not a user is stored.
                        startActivity(new Intent(getActivity(),ContactAct.class));
                        break;
                    case 4:
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to mail apps; the subject
                        // ends with the platform release string, so a device on release 9 gets a
                        // subject ending in "Android 9".
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@company.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BookHaven - Android "+Build.VERSION.RELEASE);
                        try {
                            // The chooser lets the user pick a mail client; if none is installed,
                            // the catch shows a short toast instead.
                            startActivity(Intent.createChooser(emailIntent, "Gửi mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(),"There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;

            case 4:
                switch (action){
                    case 1:
                        Log.d(AccountFragment.class.getSimpleName(), "Dang xuat");
                        // Logout asks for confirmation first; only the YES button changes any
                        // state.
                        AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setTitle("Book Haven");
                        alertDialogBuilder.setMessage("Bạn chắc chắn muốn đăng xuất?");
                        alertDialogBuilder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Signs out of the Facebook login session and removes the
                                        // stored user and token. The cached user is then nulled
                                        // and passed to the adapter, so the list shows the
                                        // signed-out state immediately.
                                        LoginManager.getInstance().logOut();
                                        AppPreferences.getInstance().remove("KEY_USER");
                                        AppPreferences.getInstance().remove("KEY_TOKEN");
                                        dialog.dismiss();
                                        user = null;
                                        adapter.setUser(user);
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // NO only dismisses the dialog; the user and the stored keys are
                                // left untouched.
                                arg0.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }
}
