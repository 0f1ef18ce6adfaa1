/*
 * ButterKnife binding that looks up the icon and title children of ButtonActionView and clears
 * them on unbind().
 */
package vn.nordevik.ttvtranslate.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class ButtonActionView_ViewBinding implements Unbinder {
  private ButtonActionView target;

  @UiThread
  public ButtonActionView_ViewBinding(ButtonActionView target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws with the field name in the
    // message.
    target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageViewIcon'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonActionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the null check.
    this.target = null;

    target.mImageViewIcon = null;
    target.mTextViewTitle = null;
  }
}
