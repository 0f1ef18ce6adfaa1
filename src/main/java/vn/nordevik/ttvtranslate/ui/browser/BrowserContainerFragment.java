package vn.nordevik.ttvtranslate.ui.browser;

import android.support.v4.app.Fragment;
import android.view.View;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

/**
 * Browser tab container whose root fragment is a BrowserFragment on the home page. Back first
 * pops the tab's child stack, then goes back in the current page's history.
 */
public class BrowserContainerFragment extends BaseFragmentTabContainer {
    @Override
    protected BaseFragment getRootFragment() {
        return BrowserFragment.newInstance(null, false);
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public boolean popChildFragment() {
        if (super.popChildFragment()) {
            return true;
        }
        Fragment root = getChildFragmentManager().findFragmentById(R.id.container);
        return root instanceof BrowserFragment && ((BrowserFragment) root).consumesBackPress();
    }
}
