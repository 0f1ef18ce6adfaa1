package vn.nordevik.ttvtranslate.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class LoadingDialog {

    private ProgressDialog dialog;


    /**
     * Counts nested show calls so that only the first call actually opens the dialog.
     */
    private int referenceCount = 0;

    private static LoadingDialog INSTANCE = null;

    public synchronized static LoadingDialog getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoadingDialog();
        }

        return INSTANCE;
    }

    /**
     * Show loading dialog; calls are counted by a reference counter
     *
     * @param context context to create the dialog with
     */
    public synchronized void show(Context context) {

        if (context == null) {
            Logger.logDebug("Loading dialog show > Context NULL");
            return;
        }
        // Only the first show creates and opens the dialog; later calls just raise the count.
        if (referenceCount == 0) {
            if (dialog == null) {
                createDialog(context);
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                Logger.logDebug("Show mReferenceCounter : " + referenceCount);
            }
        }
        referenceCount++;
    }

    /**
     * Dismiss loading dialog and decrease the reference counter
     */
    public synchronized void dismiss() {
        // Only the dismiss matching the last counted show closes the dialog.
        if (referenceCount == 1 && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clears the dialog so that the next show builds a fresh one with its new context.
            dialog = null;
            Logger.logDebug(" dismiss mReferenceCounter : " + referenceCount);
        }

        // The count never goes below zero, so extra dismiss calls do no harm.
        if (referenceCount > 0) {
            referenceCount--;
        }
    }

    /**
     * Create the dialog
     *
     * @param context context to create the dialog with
     */
    private void createDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    private static class ProgressDialog extends Dialog {

        public ProgressDialog(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            // No titlebar
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Transparent window background
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            setContentView(createView(context));

            // Together with the ignored back press, this means only dismiss() can close the
            // dialog.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        /**
         * In case you would like to override the layout
         *
         * @param context context to create the views with
         * @return the root view of the dialog
         */
        protected View createView(Context context) {
            // Root container
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);


            // Progressbar
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            // The padding is in raw pixels, not dp.
            int padding = 13;
            progressBar.setPadding(padding, padding, padding, padding);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.setBackgroundDrawable(createBackground());
            linearLayout.addView(progressBar);

            return linearLayout;
        }

        @Override
        public void onBackPressed() {
            // Back press is ignored
        }

        /**
         * Create custom loading background and colour
         *
         * @return rounded semi-transparent background
         */
        private GradientDrawable createBackground() {
            // Alpha 0x5F is about 37 percent opaque black.
            int _backgroundColour = Color.parseColor("#5F000000");
            GradientDrawable _gradientDrawableDefault = new GradientDrawable();
            _gradientDrawableDefault.setColor(_backgroundColour);
            int _radius = 12;
            _gradientDrawableDefault.setCornerRadius(_radius);
            // This shape is never returned or used; only the gradient becomes the background.
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setPadding(13, 13, 13, 13);
            return _gradientDrawableDefault;
        }
    }
}
