/*
 * Binds the RecyclerView and SwipeRefreshLayout of StoriesFragment by id from the inflated view
 * into its fields, and nulls them on unbind.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class StoriesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StoriesFragment target;

  @UiThread
  public StoriesFragment_ViewBinding(StoriesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if either id is absent or has another view type; the quoted field name goes into the
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StoriesFragment target = this.target;
    // Calling unbind a second time throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;

    super.unbind();
  }
}
