/*
 * Connects a GroupView to its inflated children. It fills the title and list fields and sends
 * clicks on the see-all button to GroupView.seeAll. The button view is kept so unbind can remove
 * its click listener; unbind then clears every reference, and a second call throws.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class GroupView_ViewBinding implements Unbinder {
  private GroupView target;

  private View viewSeeAll;

  @UiThread
  public GroupView_ViewBinding(final GroupView target, View source) {
    this.target = target;

    View view;
    target.mViewGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mViewGroupName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The description names the method the button serves; it appears in the exception if the
    // button is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_see_all, "method 'seeAll'");
    viewSeeAll = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // reset, so a quick double tap calls seeAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.seeAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewGroupName = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous class's hold on the target, which the field
    // clearing above does not cover.
    viewSeeAll.setOnClickListener(null);
    viewSeeAll = null;
  }
}
