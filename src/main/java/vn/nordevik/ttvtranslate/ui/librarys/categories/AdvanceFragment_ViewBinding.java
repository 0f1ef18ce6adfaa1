/*
 * Binds the header, tab strip and pager of AdvanceFragment by id from the inflated view into its
 * fields, and clears those fields on unbind.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class AdvanceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AdvanceFragment target;

  @UiThread
  public AdvanceFragment_ViewBinding(AdvanceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AdvanceFragment target = this.target;
    // A second unbind throws instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
