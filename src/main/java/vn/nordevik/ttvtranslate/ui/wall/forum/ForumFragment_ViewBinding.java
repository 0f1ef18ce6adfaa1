/*
 * Binds the fragment's list view on top of the fields bound by BaseFragment_ViewBinding. On unbind
 * it clears its own field before letting the parent clear the parent's fields.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class ForumFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ForumFragment target;

  @UiThread
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    // The parent binding runs first, so the base fragment's views are set before the list.
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
