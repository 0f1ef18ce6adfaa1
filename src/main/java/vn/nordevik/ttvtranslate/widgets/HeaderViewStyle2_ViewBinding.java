/*
 * Connects a HeaderViewStyle2 to views found under a source view: the constructor looks up each
 * id, casts it into the target's fields and routes each button's click to the matching target
 * method, and unbind later clears those fields and listeners. A missing id or a view of the wrong
 * type makes the lookup throw, naming the field. The binding keeps its own references to the four
 * buttons so that unbind can still reach them after the target's fields are nulled.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

/**
 * Binds the title, badge and four icon buttons of view_header_style2; every id is required.
 */
public class HeaderViewStyle2_ViewBinding implements Unbinder {
  private HeaderViewStyle2 target;

  private View btnLeft;

  private View btnRight;

  private View btnLeft2;

  private View btnRight2;

  @UiThread
  public HeaderViewStyle2_ViewBinding(final HeaderViewStyle2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'clickLeft'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeft = view;
    // DebouncingOnClickListener ignores taps until the re-enable it posts after a tap has run, so
    // a quick second tap on this or another bound button does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'clickRight'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
    btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_2, "field 'btnRight2' and method 'clickRight2'");
    target.btnRight2 = Utils.castView(view, R.id.btn_right_2, "field 'btnRight2'", ImageView.class);
    btnRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left_2, "field 'btnLeft2' and method 'clickLeft2'");
    target.btnLeft2 = Utils.castView(view, R.id.btn_left_2, "field 'btnLeft2'", ImageView.class);
    btnLeft2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft2();
      }
    });
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewStyle2 target = this.target;
    // A second unbind throws rather than passing silently; a null target marks the bindings as
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.btnRight2 = null;
    target.btnLeft2 = null;
    target.tvBadge = null;

    // Listeners are detached through the binding's own button references, because the target's
    // fields were nulled just above.
    btnLeft.setOnClickListener(null);
    btnLeft = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
    btnRight2.setOnClickListener(null);
    btnRight2 = null;
    btnLeft2.setOnClickListener(null);
    btnLeft2 = null;
  }
}
