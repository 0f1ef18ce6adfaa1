package vn.nordevik.ttvtranslate.ui.browser;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

/**
 * Browser tab container whose root fragment is a BrowserFragment on the home page. Back goes
 * back in the top page's history first (BaseFragmentTabContainer asks its consumesBackPress).
 */
public class BrowserContainerFragment extends BaseFragmentTabContainer {
    @Override
    protected BaseFragment getRootFragment() {
        // Passes a null url, and false where BrowserAct passes true.
        return BrowserFragment.newInstance(null, false);
    }

    @Override
    protected void initViews(View rootView) {

    }
}
