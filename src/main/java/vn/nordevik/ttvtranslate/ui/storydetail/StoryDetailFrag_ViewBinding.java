/*
 * Connects StoryDetailFrag's view fields to the views in an inflated layout and wires the share
 * button to the fragment's onShare handler. The constructor runs the base binding first and then
 * resolves each field by resource id, so a missing or wrongly typed view fails at bind time rather
 * than at first use. unbind reverses this: it nulls every field it set, detaches the share
 * listener and then lets the base class unbind. Each binding can be unbound only once.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.techery.properratingbar.ProperRatingBar;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;

public class StoryDetailFrag_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private StoryDetailFrag target;

  /**
   * Keeps the share button so that unbind can remove the click listener attached to it.
   */
  private View shareView;

  /**
   * Must run on the UI thread after the layout is inflated; super is called first so the base
   * class's bindings are in place before this class's fields are set.
   */
  @UiThread
  public StoryDetailFrag_ViewBinding(final StoryDetailFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException if the id is absent from
    // source or the view is not of the given class, and the quoted field description appears in
    // that message.
    target.btRead = Utils.findRequiredViewAsType(source, R.id.btRead, "field 'btRead'", Button.class);
    target.btDownLoad = Utils.findRequiredViewAsType(source, R.id.btDownLoad, "field 'btDownLoad'", Button.class);
    target.btNoti = Utils.findRequiredViewAsType(source, R.id.btNoti, "field 'btNoti'", Button.class);
    target.btLike = Utils.findRequiredViewAsType(source, R.id.btLike, "field 'btLike'", LinearLayout.class);
    target.btComment = Utils.findRequiredViewAsType(source, R.id.btComment, "field 'btComment'", LinearLayout.class);
    target.btDiscuss = Utils.findRequiredViewAsType(source, R.id.btDiscuss, "field 'btDiscuss'", LinearLayout.class);
    target.btDecu = Utils.findRequiredViewAsType(source, R.id.btDecu, "field 'btDecu'", LinearLayout.class);
    target.tvDecu = Utils.findRequiredViewAsType(source, R.id.tvDecu, "field 'tvDecu'", TextView.class);
    target.btBookmark = Utils.findRequiredViewAsType(source, R.id.btBookmark, "field 'btBookmark'", RelativeLayout.class);
    target.btListChap = Utils.findRequiredViewAsType(source, R.id.btListChap, "field 'btListChap'", RelativeLayout.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TtvTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TtvTextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TtvTextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TtvTextView.class);
    target.tvTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tvTimeUpdate, "field 'tvTimeUpdate'", TtvTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TtvTextView.class);
    // The field name and the layout id differ here: tvIntro reads R.id.tvIntroduce, just as
    // mDataRv reads R.id.recycleAuthor a few lines below.
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntro'", TtvTextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TtvTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", ProperRatingBar.class);
    target.mDataRv = Utils.findRequiredViewAsType(source, R.id.recycleAuthor, "field 'mDataRv'", RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.tvTitleLike = Utils.findRequiredViewAsType(source, R.id.tvTitleLike, "field 'tvTitleLike'", TextView.class);
    target.tvNumberRate = Utils.findRequiredViewAsType(source, R.id.tvNumberRate, "field 'tvNumberRate'", TextView.class);
    target.tvNumberComment = Utils.findRequiredViewAsType(source, R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
    target.tvChapName = Utils.findRequiredViewAsType(source, R.id.tvChapName, "field 'tvChapName'", TextView.class);
    // The share button is looked up only to attach its click handler; the method description
    // string labels the failure if the id is missing.
    view = Utils.findRequiredView(source, R.id.btShare, "method 'onShare'");
    shareView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread after a handled click, so a fast double tap calls onShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShare(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then clearing the field makes a repeated unbind throw instead
    // of nulling the fields a second time.
    StoryDetailFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btRead = null;
    target.btDownLoad = null;
    target.btNoti = null;
    target.btLike = null;
    target.btComment = null;
    target.btDiscuss = null;
    target.btDecu = null;
    target.tvDecu = null;
    target.btBookmark = null;
    target.btListChap = null;
    target.ivBookmark = null;
    target.tvAuthor = null;
    target.tvName = null;
    target.tvNo = null;
    target.tvCategory = null;
    target.tvTimeUpdate = null;
    target.tvStatus = null;
    target.tvIntro = null;
    target.tvLike = null;
    target.tvRate = null;
    target.ratingBar = null;
    target.mDataRv = null;
    target.ivCover = null;
    target.backdrop = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.tvTitleLike = null;
    target.tvNumberRate = null;
    target.tvNumberComment = null;
    target.tvChapName = null;

    // Removing the listener breaks the link from the view to the anonymous class, which holds the
    // fragment.
    shareView.setOnClickListener(null);
    shareView = null;

    // The base class unbinds last, after this class has released its own references.
    super.unbind();
  }
}
