/*
 * Binds WallFragment's header, tab strip and pager fields to views in its layout after the base
 * binding has run, and clears them again on unbind. Each lookup throws if its id is missing or the
 * view has a different type.
 */
package vn.nordevik.ttvtranslate.ui.wall;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;
import vn.nordevik.ttvtranslate.widgets.NavigationTabStrip;

public class WallFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WallFragment target;

  @UiThread
  public WallFragment_ViewBinding(WallFragment target, View source) {
    super(target, source);

    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.nts = Utils.findRequiredViewAsType(source, R.id.nts_top, "field 'nts'", NavigationTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WallFragment target = this.target;
    // A binding can be unbound only once; the target field serves as the marker, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.nts = null;
    target.viewPager = null;

    super.unbind();
  }
}
