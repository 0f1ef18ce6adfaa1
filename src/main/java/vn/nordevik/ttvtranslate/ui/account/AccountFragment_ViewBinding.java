/*
 * Binds AccountFragment's recycler view from its inflated layout and clears it on unbind; a second
 * unbind throws, and base-class fields are left to the parent binding.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class AccountFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AccountFragment target;

    @UiThread
    public AccountFragment_ViewBinding(AccountFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with the recycler id, or if that view is not a
        // RecyclerView.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;

        super.unbind();
    }
}
