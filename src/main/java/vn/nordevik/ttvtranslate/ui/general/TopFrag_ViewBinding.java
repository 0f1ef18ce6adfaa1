/*
 * Connects a TopFrag to its layout by storing the required rvTop list view in the fragment. unbind
 * clears that field, then unbinds the base, and throws if called twice.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class TopFrag_ViewBinding extends BaseFragment_ViewBinding {
  private TopFrag target;

  @UiThread
  public TopFrag_ViewBinding(TopFrag target, View source) {
    super(target, source);

    this.target = target;

    // Fails if rvTop is missing or is not an XRecyclerView.
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rvTop, "field 'rvTop'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    TopFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTop = null;

    super.unbind();
  }
}
