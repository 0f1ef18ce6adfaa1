/*
 * Binds DownloadAct's progress button: the constructor finds arrow_download_button in the source
 * view and assigns it, failing when it is missing or of another type. unbind clears the field and
 * then the base bindings; a second unbind throws IllegalStateException.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.fenjuly.library.ArrowDownloadButton;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity_ViewBinding;

public class DownloadAct_ViewBinding extends BaseActivity_ViewBinding {
  private DownloadAct target;

  @UiThread
  public DownloadAct_ViewBinding(DownloadAct target, View source) {
    super(target, source);

    this.target = target;

    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.arrow_download_button, "field 'downloadProgressView'", ArrowDownloadButton.class);
  }

  @Override
  public void unbind() {
    DownloadAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadProgressView = null;

    super.unbind();
  }
}
