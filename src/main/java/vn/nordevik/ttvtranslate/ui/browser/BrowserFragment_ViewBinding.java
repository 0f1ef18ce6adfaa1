/*
 * Connects a BrowserFragment to its inflated layout. The constructor looks up fourteen views into
 * the fragment's fields and attaches debounced click listeners to nine buttons, each forwarding to
 * one no-argument method of the fragment. It keeps its own references to those nine buttons so
 * that unbind can detach their listeners. After unbind clears the fragment's fields and the
 * target, a second call throws.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

/**
 * Binds the browser's bars, panels and lists and routes its buttons to the fragment's click
 * methods. Each lookup is required; unbind clears everything and may be called only once.
 */
public class BrowserFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment. A null value marks the bindings as already cleared, which is the check
   * unbind relies on.
   */
  private BrowserFragment target;
  /**
   * Each button that has a click handler is kept here, including those with no field in the
   * fragment, so unbind can remove its listener afterwards.
   */
  private View btClearView;
  private View btNextView;
  private View btPrevView;
  private View btHomeView;
  private View btTabView;
  private View btBookmarkView;
  private View btAddTabView;
  private View btReLoadView;
  private View btTranslateView;

  @UiThread
  public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
    // The base binding runs first and binds the fields declared by the base fragment class, before
    // this class binds the browser's own views.
    super(target, source);

    this.target = target;

    // This variable is reused for every view that needs both a lookup and a listener, so each such
    // view is looked up only once.
    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewHome = Utils.findRequiredViewAsType(source, R.id.viewHome, "field 'viewHome'", RelativeLayout.class);
    // The description string is used only in the error thrown when the id is missing from the
    // layout. castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.btHome, "field 'btHome' and method 'onHome'");
    target.btHome = Utils.castView(view, R.id.btHome, "field 'btHome'", ImageView.class);
    btHomeView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a fast
    // double tap calls onHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.btPrev, "field 'btPrev' and method 'onPrev'");
    target.btPrev = Utils.castView(view, R.id.btPrev, "field 'btPrev'", ImageButton.class);
    btPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onNext'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", ImageButton.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.edUrl = Utils.findRequiredViewAsType(source, R.id.edUrl, "field 'edUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btTab, "field 'btTab' and method 'onTab'");
    target.btTab = Utils.castView(view, R.id.btTab, "field 'btTab'", ImageButton.class);
    btTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab();
      }
    });
    target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.webViewLayout, "field 'webViewLayout'", RelativeLayout.class);
    target.imgFavicon = Utils.findRequiredViewAsType(source, R.id.imgFavicon, "field 'imgFavicon'", ImageView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    // The header field is bound to the view with id url, not to an id named after the field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.url, "field 'headerView'", RelativeLayout.class);
    target.rvBookmark = Utils.findRequiredViewAsType(source, R.id.rvBookmark, "field 'rvBookmark'", RecyclerView.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rvTab, "field 'rvTab'", RecyclerView.class);
    target.tabView = Utils.findRequiredView(source, R.id.tabView, "field 'tabView'");
    // btClear, btBookmark, btAddTab, btReLoad and btTranslate get only a click handler and no
    // field in the fragment.
    view = Utils.findRequiredView(source, R.id.btClear, "method 'onClear'");
    btClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btBookmark, "method 'onBookmark'");
    btBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmark();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAddTab, "method 'onAddNewTab'");
    btAddTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.btReLoad, "method 'onReload'");
    btReLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btTranslate, "method 'onTranslate'");
    btTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranslate();
      }
    });
  }

  @Override
  public void unbind() {
    BrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.viewHome = null;
    target.btHome = null;
    target.btPrev = null;
    target.btNext = null;
    target.edUrl = null;
    target.btTab = null;
    target.webViewLayout = null;
    target.imgFavicon = null;
    target.footer = null;
    target.headerView = null;
    target.rvBookmark = null;
    target.rvTab = null;
    target.tabView = null;

    // Removing the listeners stops the views from keeping references to the fragment through the
    // anonymous classes after unbinding.
    btClearView.setOnClickListener(null);
    btClearView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    btPrevView.setOnClickListener(null);
    btPrevView = null;
    btHomeView.setOnClickListener(null);
    btHomeView = null;
    btTabView.setOnClickListener(null);
    btTabView = null;
    btBookmarkView.setOnClickListener(null);
    btBookmarkView = null;
    btAddTabView.setOnClickListener(null);
    btAddTabView = null;
    btReLoadView.setOnClickListener(null);
    btReLoadView = null;
    btTranslateView.setOnClickListener(null);
    btTranslateView = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
