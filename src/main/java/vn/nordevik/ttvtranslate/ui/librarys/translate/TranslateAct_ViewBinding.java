/*
 * Connects TranslateAct's views and click handlers to an inflated layout and disconnects them
 * again. The constructor looks up the content view, the scroll view and three buttons, wiring each
 * button to one activity method. unbind clears the same fields and listeners and may run only
 * once.
 */
package vn.nordevik.ttvtranslate.ui.librarys.translate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity_ViewBinding;

public class TranslateAct_ViewBinding extends BaseActivity_ViewBinding {
  private TranslateAct target;

  private View btnLeftView;

  private View btnRightView;

  private View btnRight2View;

  @UiThread
  public TranslateAct_ViewBinding(TranslateAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // tvContent is an optional lookup and is left null if the layout lacks it; scroll and the
    // buttons are required.
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClickBack'");
    btnLeftView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onRefresh'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_2, "method 'onPostChap'");
    btnRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostChap();
      }
    });
  }

  @Override
  public void unbind() {
    TranslateAct target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.scroll = null;

    // Listeners are removed before the views are dropped, so the buttons no longer hold the
    // activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnRight2View.setOnClickListener(null);
    btnRight2View = null;

    super.unbind();
  }
}
