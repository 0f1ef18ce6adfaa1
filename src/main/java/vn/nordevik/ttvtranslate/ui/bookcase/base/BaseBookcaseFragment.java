/*
 * Common base for bookcase pages; setEditMode does nothing unless overridden.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.base;

import vn.nordevik.ttvtranslate.base.BaseFragment;

public abstract class BaseBookcaseFragment extends BaseFragment {

    public void setEditMode(boolean isEdit) {}
}
