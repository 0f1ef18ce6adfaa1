/*
 * Finds the fragment's header, empty-state view and list in the inflated layout and assigns them
 * to its fields, failing at once if any view is missing. unbind clears those fields again. The
 * base class binds its own fields first in the constructor and is unbound last.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.notify;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class NotifyFragment_ViewBinding extends BaseFragment_ViewBinding {
    private NotifyFragment target;

    @UiThread
    public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.headerViewStyle2 = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerViewStyle2'", HeaderViewStyle2.class);
        target.tvNoData = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        NotifyFragment target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerViewStyle2 = null;
        target.tvNoData = null;
        target.recyclerView = null;

        super.unbind();
    }
}
