/*
 * Binds ContactAct's version label from the inflated view and clears it on unbind; a second unbind
 * throws, and the parent binding handles base fields.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity_ViewBinding;

public class ContactAct_ViewBinding extends BaseActivity_ViewBinding {
    private ContactAct target;

    @UiThread
    public ContactAct_ViewBinding(ContactAct target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with the tvVersion id, or if that view is not a
        // TextView.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;

        super.unbind();
    }
}
