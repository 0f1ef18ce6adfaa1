/*
 * Points TabView's icon and title fields at views found by id in a source view, and clears them on
 * unbind. The fields are usable only after construction, and unbind may run once.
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

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  @UiThread
  public TabView_ViewBinding(TabView target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view has another type.
    target.mTabIcon = Utils.findRequiredViewAsType(source, R.id.tab_icon, "field 'mTabIcon'", ImageView.class);
    target.mTabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'mTabName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind hit the exception above.
    this.target = null;

    target.mTabIcon = null;
    target.mTabName = null;
  }
}
