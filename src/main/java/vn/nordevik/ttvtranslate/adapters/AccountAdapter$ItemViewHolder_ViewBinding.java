/*
 * Looks up the title text and icon image of an account menu row, stores them on the holder, and
 * nulls them on unbind. Both lookups throw if the row layout lacks the id, naming the missing
 * field in the message.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class AccountAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AccountAdapter.ItemViewHolder target;

  @UiThread
  public AccountAdapter$ItemViewHolder_ViewBinding(AccountAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind works once: the saved target is cleared first, so any later call throws.
    AccountAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.img = null;
  }
}
