/*
 * Binds the fragment's header, recycler and swipe-refresh views to its fields when its view is
 * created, and clears them again on unbind. Each lookup is required and typed, so a missing view
 * or a wrong type fails at bind time. A second unbind throws, and the base class bindings are
 * cleared after these fields.
 */
package vn.nordevik.ttvtranslate.ui.librarys.all;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class SeeAllFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SeeAllFragment target;

  @UiThread
  public SeeAllFragment_ViewBinding(SeeAllFragment target, View source) {
    super(target, source);

    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeeAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    super.unbind();
  }
}
