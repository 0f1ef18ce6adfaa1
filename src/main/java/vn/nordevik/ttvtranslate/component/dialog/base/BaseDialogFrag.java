package vn.nordevik.ttvtranslate.component.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Handles creating the structure of all dialogue boxes displayed in the app.
 */
abstract public class BaseDialogFrag extends DialogFragment {

    private View rootView;
    private final String tag = BaseDialogFrag.class.getSimpleName();

    /**
     * The class's simple name is used as the fragment tag.
     */
    public void showDialog(FragmentActivity activity){
        super.show(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty container only sizes the window. The visible content comes from onCreateView.
        RelativeLayout sharedLayout = new RelativeLayout(getActivity());
        sharedLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sharedLayout);
        // The transparent, full-screen window lets the inflated layout draw its own background and
        // margins.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** inflate the dialog with custom view **/
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Subclasses receive the dialog and the inflated view before the view is returned, so they
        // can bind widgets here.
        setupDialog(super.getDialog(), rootView);
        // Always not cancelable, so back-press and outside-touch dismissals are ignored and the
        // subclass must close the dialog itself. Set on the fragment, which applies its own flag
        // to the dialog once the activity is created.
        setCancelable(false);
        return rootView;
    }

    /**
     * Inflated attached to root view. This allows the ability to inflate the layout if need be.
     * @return Layout to be inflated.
     */
    protected abstract int getLayoutId();

    /**
     * This allows the ability to inflate the layout if need be.
     *
     * @param rootView For inflating views.
     */
    protected abstract void setupDialog(Dialog dialog, View rootView);
}
