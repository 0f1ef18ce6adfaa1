/*
 * Binds the shop fragment's header and grid views after the base class binds its own. On unbind it
 * clears these two fields first and then hands off to the base unbind.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class ShopFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the layout lacks the ID or the view has a different type.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", HeaderViewStyle2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind throws here, before the base class is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
