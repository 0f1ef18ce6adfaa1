/*
 * Tab container whose first screen is a new GeneralFragment. It adds no views of its own, so
 * initViews is left empty.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

public class GeneralContainerFragment extends BaseFragmentTabContainer {


    @Override
    protected void initViews(View view) {

    }

    @Override
    protected BaseFragment getRootFragment() {
        return GeneralFragment.newInstance();
    }
}
