/*
 * Binds WalletFrag's three view fields and wires the btXU and btGold buttons to onXu and onGold,
 * throwing if any of these ids is missing from the source view. unbind reverses all of it. The
 * button views are kept in fields because unbind needs them to remove the listeners.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class WalletFrag_ViewBinding extends BaseFragment_ViewBinding {
  private WalletFrag target;

  private View xuButton;

  private View goldButton;

  @UiThread
  public WalletFrag_ViewBinding(final WalletFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tvGold, "field 'tvGold'", TextView.class);
    target.tvXu = Utils.findRequiredViewAsType(source, R.id.tvXu, "field 'tvXu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btXU, "method 'onXu'");
    xuButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a fast
    // double tap calls onXu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btGold, "method 'onGold'");
    goldButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGold(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletFrag target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.tvGold = null;
    target.tvXu = null;

    // Removing the listeners leaves the buttons with no reference to the fragment after unbind.
    xuButton.setOnClickListener(null);
    xuButton = null;
    goldButton.setOnClickListener(null);
    goldButton = null;

    super.unbind();
  }
}
