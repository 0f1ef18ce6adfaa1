/*
 * Binds MainActivity's tab host from the inflated view when constructed and clears it on unbind; a
 * second unbind throws, and the parent binding handles the base-class fields.
 */
package vn.nordevik.ttvtranslate.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.base.BaseActivity_ViewBinding;
import vn.nordevik.ttvtranslate.widgets.FragmentTabHost;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with the tabhost id, or if that view is not a
        // FragmentTabHost.
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabHost = null;

        super.unbind();
    }
}
