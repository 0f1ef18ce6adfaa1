/*
 * Connects a shop row's cover image, name and price views to the holder's fields, and later
 * releases them. The constructor looks each view up in the row by ID, and unbind clears the same
 * three fields.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.ViewHolder target;

  @UiThread
  public ShopAdapter$ViewHolder_ViewBinding(ShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the row layout lacks the ID or the view has another type, so a
    // layout mismatch surfaces as soon as a row is created.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because target is cleared just below before the fields are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
