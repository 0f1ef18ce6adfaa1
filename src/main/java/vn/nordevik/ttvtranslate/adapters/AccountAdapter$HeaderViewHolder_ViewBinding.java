/*
 * Binds the one title view of a plain section header to R.id.title, and clears it again on unbind.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class AccountAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AccountAdapter.HeaderViewHolder target;

  @UiThread
  public AccountAdapter$HeaderViewHolder_ViewBinding(AccountAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAdapter.HeaderViewHolder target = this.target;
    // Clearing this.target before the field makes unbind a one-time call; a repeat finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
