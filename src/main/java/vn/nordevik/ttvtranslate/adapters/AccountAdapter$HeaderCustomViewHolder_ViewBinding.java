/*
 * Binds the three views of the account profile header. The constructor looks up each id in the
 * inflated row, casts it to the field's type and stores it on the holder; unbind later releases
 * them. Every lookup is required, so a layout missing one of these ids fails at construction with
 * a message naming the field.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.nordevik.ttvtranslate.R;

public class AccountAdapter$HeaderCustomViewHolder_ViewBinding implements Unbinder {
  private AccountAdapter.HeaderCustomViewHolder target;

  @UiThread
  public AccountAdapter$HeaderCustomViewHolder_ViewBinding(
      AccountAdapter.HeaderCustomViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'avatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAdapter.HeaderCustomViewHolder target = this.target;
    // A second call finds target already null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvUserName = null;
    target.avatar = null;
  }
}
