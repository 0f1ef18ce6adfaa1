/*
 * Base for AlertDialog-backed dialogs. The constructor inflates a layout and hands it to the
 * subclass's bindViews. The dialog itself is built lazily on the first display.
 */
package vn.nordevik.ttvtranslate.component.dialog.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Handles creating the structure of all dialogue boxes displayed in the app.
 */
abstract public class BaseAlertDialog {
    protected Context context;
    protected String title;
    protected View dialogView;
    protected boolean cancelable = true;
    protected AlertDialog dialog;

    /**
     * bindViews runs here, before the subclass constructor body, so subclass fields are still
     * unassigned when it runs.
     */
    public BaseAlertDialog(Context context, String title, int layoutID) {
        this.context = context;
        this.title = title;
        inflateView(layoutID);
        bindViews(dialogView);
    }

    protected void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setView(dialogView)
                .setCancelable(cancelable);
        dialog = builder.create();
    }

    protected void inflateView(int layoutID) {
        // Inflated with no parent; the view is attached later via setView.
        dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutID, null);
    }

    public void display(){
        // Built on first display, using the current title and cancelable values.
        if(dialog == null) createDialog();

        if (!dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void setCancelable(boolean canCancel) {
        cancelable = canCancel;
        // Before the dialog exists, the field alone holds the flag, and createDialog applies it.
        if (dialog != null){
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * This allows the ability to inflate the layout if need be.
     * @param rootView For inflating views.
     */
    protected abstract void bindViews(View rootView);
}
