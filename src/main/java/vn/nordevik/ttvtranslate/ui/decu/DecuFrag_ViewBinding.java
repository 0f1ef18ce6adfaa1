/*
 * Connects a DecuFrag to its inflated layout. The constructor looks up the list, the vote-count
 * button and the two counter views, stores them in the fragment's fields, and wires both buttons
 * to onPhieu and onPush through debouncing click listeners. The button views are kept here so
 * unbind can detach their listeners. unbind reverses all of this once, then defers to the base
 * binding.
 */
package vn.nordevik.ttvtranslate.ui.decu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class DecuFrag_ViewBinding extends BaseFragment_ViewBinding {
  private DecuFrag target;

  private View phieuButtonView;

  private View pushButtonView;

  @UiThread
  public DecuFrag_ViewBinding(DecuFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing or the view has another type.
    target.rvDecu = Utils.findRequiredViewAsType(source, R.id.rvDecu, "field 'rvDecu'", XRecyclerView.class);
    // btPhieu is both a field and a click target, so the view is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btPhieu, "field 'btPhieu' and method 'onPhieu'");
    target.btPhieu = Utils.castView(view, R.id.btPhieu, "field 'btPhieu'", Button.class);
    phieuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhieu(v);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    // btPush has a click handler but no field, so only the listener refers to it.
    view = Utils.findRequiredView(source, R.id.btPush, "method 'onPush'");
    pushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPush(v);
      }
    });
  }

  @Override
  public void unbind() {
    DecuFrag target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDecu = null;
    target.btPhieu = null;
    target.tvMonth = null;
    target.tvAll = null;

    phieuButtonView.setOnClickListener(null);
    phieuButtonView = null;
    pushButtonView.setOnClickListener(null);
    pushButtonView = null;

    super.unbind();
  }
}
