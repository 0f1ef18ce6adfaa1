/*
 * Binds the six views of one forum row into a ForumAdapter.ViewHolder and later releases them. The
 * constructor finds each view by id inside the row view and stores it in the matching holder
 * field. unbind sets every one of those fields back to null, so the two must run in that order,
 * once each.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;

public class ForumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ForumAdapter.ViewHolder target;

  /**
   * Each lookup throws when its id is absent from source, and the typed lookups also throw when
   * the view is not of the given class.
   */
  @UiThread
  public ForumAdapter$ViewHolder_ViewBinding(ForumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the check above and throw.
    this.target = null;

    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvReply = null;
    target.tvDateTime = null;
    target.rootView = null;
  }
}
