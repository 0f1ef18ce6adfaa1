/*
 * Binds TitleAct's rvTitle to the RecyclerView found in the given source view, throwing if that id
 * is missing or holds another view type. unbind clears the field before letting the parent binding
 * tear down its own state.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity_ViewBinding;

public class TitleAct_ViewBinding extends BaseActivity_ViewBinding {
  private TitleAct target;

  @UiThread
  public TitleAct_ViewBinding(TitleAct target, View source) {
    super(target, source);

    this.target = target;

    target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rvTitle, "field 'rvTitle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TitleAct target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTitle = null;

    super.unbind();
  }
}
