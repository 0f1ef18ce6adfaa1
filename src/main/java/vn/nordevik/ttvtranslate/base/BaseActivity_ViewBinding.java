/*
 * Binds BaseActivity's optional views and its back-button click. The constructor looks up
 * empty_layout, tvTitle and btBack in the source view, leaving a field null when that view is
 * missing. unbind clears the fields and the click listener, and it may run only once per binding.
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

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View btBackView;

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findOptionalViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = source.findViewById(R.id.btBack);
    target.btBack = Utils.castView(view, R.id.btBack, "field 'btBack'", ImageView.class);
    // The click listener is attached only when btBack exists, and the view is kept so unbind can
    // detach it. DebouncingOnClickListener ignores rapid repeated clicks.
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
    BaseActivity target = this.target;
    // Clearing target first makes any repeated unbind fail fast with this exception.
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
