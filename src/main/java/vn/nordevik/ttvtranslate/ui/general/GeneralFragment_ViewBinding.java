/*
 * Connects a GeneralFragment to its layout. The constructor stores the recycler view in the
 * fragment and attaches debouncing click listeners that call onClickGame and onClickShop. The
 * fragment has no fields for the two buttons, so their views are kept here for unbind. unbind
 * clears the recycler field, detaches both listeners and then unbinds the base. A second unbind
 * throws because target is already null.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class GeneralFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GeneralFragment target;

  private View gameButtonView;

  private View shopButtonView;

  @UiThread
  public GeneralFragment_ViewBinding(GeneralFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The quoted text names the method in the error raised when btn_game is absent.
    view = Utils.findRequiredView(source, R.id.btn_game, "method 'onClickGame'");
    gameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop, "method 'onClickShop'");
    shopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShop();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    gameButtonView.setOnClickListener(null);
    gameButtonView = null;
    shopButtonView.setOnClickListener(null);
    shopButtonView = null;

    super.unbind();
  }
}
