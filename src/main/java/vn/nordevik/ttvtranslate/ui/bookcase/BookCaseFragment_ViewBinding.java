/*
 * Butter Knife binding that fills BookCaseFragment's three view fields from the inflated root and
 * clears them again. The constructor lets the base binding handle its own fields first, then looks
 * up each view by id and type. unbind clears this class's fields before handing over to the base.
 */
package vn.nordevik.ttvtranslate.ui.bookcase;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

/**
 * Binds the header, tab strip and pager of BookCaseFragment; unbind must be called exactly once.
 */
public class BookCaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookCaseFragment target;

  @UiThread
  public BookCaseFragment_ViewBinding(BookCaseFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BookCaseFragment target = this.target;
    // The target field also acts as the bound flag, and null means the fields were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
