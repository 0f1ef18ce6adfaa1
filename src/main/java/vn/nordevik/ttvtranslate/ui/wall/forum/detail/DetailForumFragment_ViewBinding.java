/*
 * Connects a DetailForumFragment to its inflated layout. The base binding handles the base-class
 * views first, and then this class finds the fragment's own views by id, stores them in its fields
 * and attaches a click listener on btSend that calls sendComment. unbind clears the fields and the
 * listener and then hands off to the base unbind, and it may only run once.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.ActionForumView;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class DetailForumFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound. It is set to null in unbind, which marks the binding as cleared.
     */
    private DetailForumFragment target;

    /**
     * Kept only so that unbind can remove the send button's listener.
     */
    private View viewBtSend;

    @UiThread
    public DetailForumFragment_ViewBinding(final DetailForumFragment target, View source) {
        // The base binding runs first, so base-class view fields are set before these.
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id or the view has another type, so
        // layout mistakes surface when the view binds.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
        target.actionHeader = Utils.findRequiredViewAsType(source, R.id.action_header, "field 'actionHeader'", ActionForumView.class);
        target.actionFooter = Utils.findRequiredViewAsType(source, R.id.action_footer, "field 'actionFooter'", ActionForumView.class);
        target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        // The send button has no field in the fragment. It is looked up only to receive the
        // debounced click that calls sendComment.
        view = Utils.findRequiredView(source, R.id.btSend, "method 'sendComment'");
        viewBtSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComment();
            }
        });
    }

    @Override
    public void unbind() {
        DetailForumFragment target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.headerView = null;
        target.actionHeader = null;
        target.actionFooter = null;
        target.edComment = null;
        target.nestedScrollView = null;

        // Detaching the listener stops the button from keeping a reference to the fragment.
        viewBtSend.setOnClickListener(null);
        viewBtSend = null;

        // The base unbind runs last, after this class has released its own fields.
        super.unbind();
    }
}
