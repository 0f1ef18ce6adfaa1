/*
 * Tab container for the account tab: its root screen is a fresh AccountFragment, and it has no
 * views of its own to set up.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

public class AccountContainerFragment extends BaseFragmentTabContainer {
    @Override
    protected BaseFragment getRootFragment() {
        return AccountFragment.newInstance();
    }

    @Override
    protected void initViews(View rootView) {

    }

}
