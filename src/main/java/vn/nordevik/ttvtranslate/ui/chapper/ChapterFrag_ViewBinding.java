/*
 * Binds ChapterFrag's views on top of the base bindings. It looks up the RecyclerView and the sort
 * button by id, failing if either is missing, and sends button clicks through a debouncing
 * listener to onSort. unbind undoes this, clearing both fields and the click listener before the
 * base unbind runs.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class ChapterFrag_ViewBinding extends BaseFragment_ViewBinding {
  private ChapterFrag target;

  private View viewFab;

  @UiThread
  public ChapterFrag_ViewBinding(final ChapterFrag target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'btSort' and method 'onSort'");
    target.btSort = Utils.castView(view, R.id.fab, "field 'btSort'", FloatingActionButton.class);
    viewFab = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap reverses the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSort();
      }
    });
  }

  @Override
  public void unbind() {
    ChapterFrag target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btSort = null;

    viewFab.setOnClickListener(null);
    viewFab = null;

    super.unbind();
  }
}
