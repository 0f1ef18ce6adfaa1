/*
 * Connects AdvanceFilterFragment to its inflated layout. The constructor assigns the six
 * option-group fields and wires the back and done buttons to the fragment's back and
 * filterChoiceDone methods, keeping the button views so that unbind can detach them again. unbind
 * reverses all of this and may run only once per binding.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.FilterGroupView;

public class AdvanceFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * This is set to null in unbind; a null target marks the binding as already released.
   */
  private AdvanceFilterFragment target;

  private View backButton;

  private View doneButton;

  @UiThread
  public AdvanceFilterFragment_ViewBinding(final AdvanceFilterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not a FilterGroupView, so the
    // layout must contain all six groups.
    target.filterStatus = Utils.findRequiredViewAsType(source, R.id.filter_status, "field 'filterStatus'", FilterGroupView.class);
    target.filterCategory = Utils.findRequiredViewAsType(source, R.id.filter_category, "field 'filterCategory'", FilterGroupView.class);
    target.filterRank = Utils.findRequiredViewAsType(source, R.id.filter_rank, "field 'filterRank'", FilterGroupView.class);
    target.filterTime = Utils.findRequiredViewAsType(source, R.id.filter_time, "field 'filterTime'", FilterGroupView.class);
    target.filterType = Utils.findRequiredViewAsType(source, R.id.filter_type, "field 'filterType'", FilterGroupView.class);
    target.filterChap = Utils.findRequiredViewAsType(source, R.id.filter_chap, "field 'filterChap'", FilterGroupView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButton = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'filterChoiceDone'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterChoiceDone();
      }
    });
  }

  @Override
  public void unbind() {
    AdvanceFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterStatus = null;
    target.filterCategory = null;
    target.filterRank = null;
    target.filterTime = null;
    target.filterType = null;
    target.filterChap = null;

    // The listeners are removed so the button views no longer call into the fragment after
    // unbinding.
    backButton.setOnClickListener(null);
    backButton = null;
    doneButton.setOnClickListener(null);
    doneButton = null;

    super.unbind();
  }
}
