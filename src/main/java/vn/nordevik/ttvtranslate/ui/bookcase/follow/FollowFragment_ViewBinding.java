/*
 * Butter Knife binding for FollowFragment that binds the RecyclerView field and wires the sync
 * button to onSync. It keeps the button so unbind can detach the listener, then clears everything
 * and lets the base class undo its own bindings.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.follow;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class FollowFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FollowFragment target;

    /**
     * Kept only so unbind can remove its click listener and drop the reference.
     */
    private View syncButton;

    @UiThread
    public FollowFragment_ViewBinding(final FollowFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btSync, "method 'onSync'");
        syncButton = view;
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession before
        // forwarding to onSync.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSync(v);
            }
        });
    }

    @Override
    public void unbind() {
        FollowFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        syncButton.setOnClickListener(null);
        syncButton = null;

        super.unbind();
    }
}
