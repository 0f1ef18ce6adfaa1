/*
 * Connects the skip and register views of a LoginFrag layout to its onSkip and onRegister handlers
 * through debouncing click listeners, and removes those listeners again on unbind.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class LoginFrag_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Nulled by unbind, which is how a second unbind call is detected.
     */
    private LoginFrag target;

    private View skipView;

    private View registerView;

    @UiThread
    public LoginFrag_ViewBinding(final LoginFrag target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView looks up the id in the source view; the text passed names the handler
        // that the view serves.
        view = Utils.findRequiredView(source, R.id.btSkip, "method 'onSkip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkip(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btRegister, "method 'onRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRegister(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Clears the listeners before super.unbind, so the views no longer hold handlers that
        // point at the fragment.
        skipView.setOnClickListener(null);
        skipView = null;
        registerView.setOnClickListener(null);
        registerView = null;

        super.unbind();
    }
}
