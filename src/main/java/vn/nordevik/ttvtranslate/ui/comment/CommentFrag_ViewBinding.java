/*
 * Binds CommentFrag's four view fields to their views by id in the constructor and clears them on
 * unbind. The base binding's own setup runs first, and its teardown runs last.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class CommentFrag_ViewBinding extends BaseFragment_ViewBinding {
  private CommentFrag target;

  @UiThread
  public CommentFrag_ViewBinding(CommentFrag target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail
    // rather than leave a null field.
    target.rlFooter = Utils.findRequiredViewAsType(source, R.id.rlFooter, "field 'rlFooter'", RelativeLayout.class);
    target.btSend = Utils.findRequiredViewAsType(source, R.id.btSend, "field 'btSend'", ImageView.class);
    target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
    target.mDataRv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mDataRv'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentFrag target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFooter = null;
    target.btSend = null;
    target.edComment = null;
    target.mDataRv = null;

    super.unbind();
  }
}
