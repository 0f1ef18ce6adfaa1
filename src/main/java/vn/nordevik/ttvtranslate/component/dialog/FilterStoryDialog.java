/*
 * Shows an alert with two buttons, each mapped to one FilterStory value. bindViews routes both
 * buttons to onClick, which passes the matching value to the listener registered through
 * setListener and then closes the dialog.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.view.View;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseAlertDialog;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class FilterStoryDialog extends BaseAlertDialog implements View.OnClickListener {

    @Override
    protected void bindViews(View view) {
        AppUtils.setClickListener(view.findViewById(R.id.btFilterContinue), this);
        AppUtils.setClickListener(view.findViewById(R.id.btFilterFinish), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btFilterContinue:
                // Reported only when a listener was set through setListener.
                if (listener != null) {
                    listener.onFilterSelected(FilterStory.CONTINUE);
                }
                // The dialog closes whether or not a listener was set, so a press with no listener
                // only dismisses it.
                dismiss();
                break;
            case R.id.btFilterFinish:
                if (listener != null) {
                    listener.onFilterSelected(FilterStory.FINISH);
                }
                dismiss();
                break;
        }
    }

    /**
     * These are the values reported to FilterStoryListener, one for each button.
     */
    public static enum FilterStory {
        CONTINUE, FINISH
    }

    private FilterStoryListener listener;

    public void setListener(FilterStoryListener listener) {
        this.listener = listener;
    }

    protected FilterStoryDialog() {
        super(null, null, 0);
    }

    public interface FilterStoryListener {
        void onFilterSelected(FilterStory status);
    }
}
