/*
 * Binds NewThreadFragment's views on top of the base fragment binding. It looks up the two text
 * fields and wires the back and save buttons to the fragment's methods through debouncing click
 * listeners. The base binding is built first and released last. unbind() undoes all of this and
 * works only once.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.new_thread;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment_ViewBinding;

public class NewThreadFragment_ViewBinding extends BaseFragment_ViewBinding {
    private NewThreadFragment target;

    /**
     * Both button views are kept so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewSave;

    @UiThread
    public NewThreadFragment_ViewBinding(final NewThreadFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot save twice
        // in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveThread'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveThread();
            }
        });
    }

    @Override
    public void unbind() {
        NewThreadFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any second unbind hit the exception above.
        this.target = null;

        target.etSubject = null;
        target.etContent = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;

        super.unbind();
    }
}
