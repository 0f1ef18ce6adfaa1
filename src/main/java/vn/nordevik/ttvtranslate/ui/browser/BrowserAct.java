package vn.nordevik.ttvtranslate.ui.browser;

import android.content.Context;
import android.content.Intent;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;

/**
 * Browser as a screen of its own: holds one BrowserFragment that closes this activity when its
 * last tab is closed. Back goes through the page's history before leaving.
 */
public class BrowserAct extends BaseActivity {

    /**
     * The extras are read back under these same keys in initListeners, so both sides must change
     * together.
     */
    private static final String KEY_URL = "URL";
    private static final String KEY_SEARCH_CONTENT = "SEARCH_CONTENT";

    private BrowserFragment browserFragment;

    /**
     * Opens the address, or searches for the text when it holds no "http".
     */
    public static void start(Context ctx, String url) {
        start(ctx, url, null);
    }

    /**
     * With searchContent, the content is posted to url as a form instead of loading it.
     */
    public static void start(Context ctx, String url, String searchContent) {
        Intent i = new Intent(ctx, BrowserAct.class);
        i.putExtra(KEY_URL, url);
        // searchContent may be null. getStringExtra then returns null and the fragment receives
        // null.
        i.putExtra(KEY_SEARCH_CONTENT, searchContent);
        ctx.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The second argument is true here, while BrowserContainerFragment passes false.
        browserFragment = BrowserFragment.newInstance(getIntent().getStringExtra(KEY_URL), true,
                getIntent().getStringExtra(KEY_SEARCH_CONTENT));
        // The fragment replaces the container and is not put on the back stack. Back from it
        // therefore reaches this activity.
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions.Builder().setTag(BrowserFragment.class.getSimpleName())
                .setAnimated(false).setAddToBackStack(false).setReplace(true).build();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        fragmentSwitcher.switchFragment(browserFragment, options);
        setFragmentController(fragmentSwitcher);
    }

    @Override
    public void onBackPressed() {
        // The fragment is asked only while its view exists. Before that, or after the view is
        // destroyed, Back goes straight to the default handling.
        if (browserFragment != null && browserFragment.getView() != null && browserFragment.consumesBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
