/*
 * Binds BaseFragment's optional empty_layout, tvTitle and btBack views from the fragment's root
 * view, leaving a field null when its view is missing, and wires btBack clicks to onBack. unbind
 * nulls those fields and detaches the listener, and a second unbind throws IllegalStateException.
 */
package vn.nordevik.ttvtranslate.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.widgets.EmptyLayout;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View btBackView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findOptionalViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = source.findViewById(R.id.btBack);
    target.btBack = Utils.castView(view, R.id.btBack, "field 'btBack'", ImageView.class);
    // Only a back button that is present gets the debouncing click listener. Keeping the view lets
    // unbind remove the listener later.
    if (view != null) {
      btBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Clearing target before the fields makes a repeated call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.tvTitle = null;
    target.btBack = null;

    if (btBackView != null) {
      btBackView.setOnClickListener(null);
      btBackView = null;
    }
  }
}
