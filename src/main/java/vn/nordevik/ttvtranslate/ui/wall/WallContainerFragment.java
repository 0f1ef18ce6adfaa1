/*
 * Hosts the wall tab as a tab container whose root screen is a new WallFragment, with no view
 * setup of its own.
 */
package vn.nordevik.ttvtranslate.ui.wall;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

public class WallContainerFragment extends BaseFragmentTabContainer {

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected BaseFragment getRootFragment() {
        return WallFragment.newInstance();
    }

}
