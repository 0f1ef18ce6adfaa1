/*
 * Binds the name label of a GeneralAdapter row holder: the constructor finds tv_name in the row
 * view and stores it in the holder, and unbind clears it. It has no base binding and no click
 * listeners, and a second unbind throws.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class GeneralAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GeneralAdapter.ViewHolder target;

  @UiThread
  public GeneralAdapter$ViewHolder_ViewBinding(GeneralAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
