/*
 * Connects a FilterGroupView to its inflated children: the constructor finds the flow layout and
 * the title text view in the source view and stores them in the target's fields. unbind nulls both
 * fields and may be called only once.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;

import vn.nordevik.ttvtranslate.R;

public class FilterGroupView_ViewBinding implements Unbinder {
  private FilterGroupView target;

  @UiThread
  public FilterGroupView_ViewBinding(FilterGroupView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has another type, so
    // both views must exist in the inflated layout.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_view, "field 'flowLayout'", FlowLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterGroupView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.tvGroupName = null;
  }
}
