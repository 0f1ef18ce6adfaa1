/*
 * ButterKnife binding for ActionForumView. The constructor resolves the page field and the four
 * navigation buttons from the inflated layout, and unbind() detaches them. Each button gets a
 * debouncing click listener that calls the matching navigation method on the view, and the button
 * is kept in a field so unbind() can remove that listener. The constructor must run after the
 * layout is inflated, because a missing required id makes the lookup throw. A second unbind() call
 * throws IllegalStateException.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class ActionForumView_ViewBinding implements Unbinder {
  private ActionForumView target;

  private View btnFirst;

  private View btnLast;

  private View btnNext;

  private View btnPrev;

  @UiThread
  public ActionForumView_ViewBinding(final ActionForumView target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception message when the view is missing or
    // of another type.
    target.etPage = Utils.findRequiredViewAsType(source, R.id.et_page, "field 'etPage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'nextPage'");
    btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'prevPage'");
    btnPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prevPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_first, "method 'goFirstPage'");
    btnFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFirstPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last, "method 'goLastPage'");
    btnLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLastPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the other references, so a repeated unbind() fails at the null
    // check instead of clearing twice.
    ActionForumView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPage = null;

    // Removing each listener drops the anonymous class that captured the view, so the buttons no
    // longer reference the unbound target.
    btnNext.setOnClickListener(null);
    btnNext = null;
    btnPrev.setOnClickListener(null);
    btnPrev = null;
    btnFirst.setOnClickListener(null);
    btnFirst = null;
    btnLast.setOnClickListener(null);
    btnLast = null;
  }
}
