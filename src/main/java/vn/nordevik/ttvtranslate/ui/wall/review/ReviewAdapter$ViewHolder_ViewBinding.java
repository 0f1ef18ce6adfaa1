/*
 * Fills a ReviewAdapter.ViewHolder's fields from its item layout. Each of the nine fields is
 * looked up by id, and the typed ones are cast to their widget class; a missing view throws.
 * unbind() nulls every field and works only once, so a second call throws IllegalStateException.
 * It has no base binding and attaches no listeners, since the holder sets its own.
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.nordevik.ttvtranslate.R;

public class ReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReviewAdapter.ViewHolder target;

  @UiThread
  public ReviewAdapter$ViewHolder_ViewBinding(ReviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStoryName = Utils.findRequiredViewAsType(source, R.id.tv_story_name, "field 'tvStoryName'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    // Found as plain Views, so no type check is made for these two.
    target.btnReport = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport'");
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call fails at the check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.tvContent = null;
    target.tvStoryName = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.btnReport = null;
    target.rootView = null;
  }
}
