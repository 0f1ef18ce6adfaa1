/*
 * Binds HistoryFrag's recycler view from its inflated layout and clears it on unbind; a second
 * unbind throws, and base-class fields are handled by the parent binding.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class HistoryFrag_ViewBinding extends BaseFragment_ViewBinding {
    private HistoryFrag target;

    @UiThread
    public HistoryFrag_ViewBinding(HistoryFrag target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with the rvHistory id, or if that view is not a
        // RecyclerView.
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HistoryFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHistory = null;

        super.unbind();
    }
}
