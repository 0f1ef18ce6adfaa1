/*
 * Binds SearchStoryFrag's btName and btAuthor buttons from the inflated view and routes their
 * clicks to onName and onAuthor through debouncing listeners. unbind undoes this in the reverse
 * order: the base binding is built first and released last.
 */
package vn.nordevik.ttvtranslate.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class SearchStoryFrag_ViewBinding extends BaseFragment_ViewBinding {
  private SearchStoryFrag target;

  private View btNameView;
  private View btAuthorView;

  @UiThread
  public SearchStoryFrag_ViewBinding(final SearchStoryFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.btName, "field 'btName' and method 'onName'");
    target.btName = Utils.castView(view, R.id.btName, "field 'btName'", Button.class);
    btNameView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap switches
    // the mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAuthor, "field 'btAuthor' and method 'onAuthor'");
    target.btAuthor = Utils.castView(view, R.id.btAuthor, "field 'btAuthor'", Button.class);
    btAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthor();
      }
    });
  }

  @Override
  public void unbind() {
    SearchStoryFrag target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btName = null;
    target.btAuthor = null;

    // Removing the listeners stops the views from reaching the fragment after unbind.
    btNameView.setOnClickListener(null);
    btNameView = null;
    btAuthorView.setOnClickListener(null);
    btAuthorView = null;

    super.unbind();
  }
}
