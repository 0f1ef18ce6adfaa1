/*
 * Tab container that puts a new BookCaseFragment at the root of the bookcase tab. It adds no views
 * of its own, so initViews is left empty.
 */
package vn.nordevik.ttvtranslate.ui.bookcase;

import android.view.View;

import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;

/**
 * Bookcase tab container whose root fragment is BookCaseFragment.
 */
public class BookCaseContainerFragment extends BaseFragmentTabContainer {
    @Override
    protected BaseFragment getRootFragment() {
        return BookCaseFragment.newInstance();
    }

    @Override
    protected void initViews(View rootView) {

    }

}
