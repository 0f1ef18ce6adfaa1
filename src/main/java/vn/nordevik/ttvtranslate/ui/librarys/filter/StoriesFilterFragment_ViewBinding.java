/*
 * Assigns StoriesFilterFragment's header, recycler view and swipe refresh fields from the inflated
 * layout, and clears them again on unbind. No click handlers are wired here, because the fragment
 * registers its own listeners in initViews.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class StoriesFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StoriesFilterFragment target;

  @UiThread
  public StoriesFilterFragment_ViewBinding(StoriesFilterFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view found has a different type.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StoriesFilterFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    super.unbind();
  }
}
