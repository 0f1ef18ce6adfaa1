package vn.nordevik.ttvtranslate.ui.librarys.main;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

/**
 * Tab container of the home tab; its first screen is a new MainFragment.
 */
public class MainContainerFragment extends BaseFragmentTabContainer {

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected BaseFragment getRootFragment() {
        // A new MainFragment is returned each time the container asks for its root.
        return MainFragment.newInstance();
    }
}
