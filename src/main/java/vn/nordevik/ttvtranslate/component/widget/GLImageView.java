/*
 * An image button that switches between a grid icon and a list icon, holding the current mode in
 * selectedMode, which starts as LIST. Every icon setter ends in refreshIcon, which re-applies the
 * current mode so a replaced drawable shows at once. Taps change the mode only after
 * setOnModeChangedListener has been called, because that is where the click handler is attached;
 * the listener is then told the mode after the switch. HORIZONTAL can be set but changes neither
 * the drawable nor the click toggling. The single-argument constructor reads no attributes, so no
 * icons are loaded until a setter is called.
 */
package vn.nordevik.ttvtranslate.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import vn.nordevik.ttvtranslate.R;

public class GLImageView extends ImageView {
    private OnModeChangedListener onModeChangedListener;
    private ModeView selectedMode = ModeView.LIST;
    private Drawable listIconDrawable;
    private Drawable gridIconDrawable;

    public GLImageView(Context context) {
        super(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public GLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Each of the two setters calls refreshIcon. Because the mode is still LIST at this point, the
     * list icon is what ends up shown once both drawables are loaded.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GLImageView, 0, 0);

        try {
            // Both icons fall back to built-in drawables when the attribute is unset.
            int gridIconResource = a.getResourceId(R.styleable.GLImageView_gridIcon, R.drawable.ic_grid);
            int listIconResource = a.getResourceId(R.styleable.GLImageView_listIcon, R.drawable.ic_list);

            setGridIconResource(gridIconResource);
            setListIconResource(listIconResource);
        } finally {
            // Recycling in finally returns the TypedArray even if a resource lookup throws.
            a.recycle();
        }

        setImageDrawable(listIconDrawable);
    }

    /**
     * The mode is stored before the drawable is swapped. GRID shows gridIconDrawable, LIST shows
     * listIconDrawable, and HORIZONTAL keeps whatever image is already displayed.
     */
    public void setSelectedMode(ModeView selectedModeView) {
        this.selectedMode = selectedModeView;

        switch (selectedModeView) {
            case GRID:
                setImageDrawable(gridIconDrawable);
                break;

            case LIST:
                setImageDrawable(listIconDrawable);
                break;

            default:
                // do nothing
        }
    }

    public ModeView getSelectedMode() {
        return this.selectedMode;
    }

    public void setGridIconResource(int gridIconResource) {
        gridIconDrawable = getResources().getDrawable(gridIconResource);
        refreshIcon();
    }

    public void setGridIconDrawable(Drawable gridIconDrawable) {
        this.gridIconDrawable = gridIconDrawable;
        refreshIcon();
    }

    public void setListIconResource(int listIconResource) {
        listIconDrawable = getResources().getDrawable(listIconResource);
        refreshIcon();
    }

    public void setListIconDrawable(Drawable listIconDrawable) {
        this.listIconDrawable = listIconDrawable;
        refreshIcon();
    }

    /**
     * The toggling click handler is installed only here. A view that never gets a listener ignores
     * taps, and passing null still installs the handler, which then just skips the callback.
     */
    public void setOnModeChangedListener(OnModeChangedListener onModeChangedListener) {
        this.onModeChangedListener = onModeChangedListener;
        setOnClickListener(new ModeClickListener());
    }

    /**
     * Re-setting the same mode redraws the view with whichever drawable is now stored for that
     * mode.
     */
    public void refreshIcon() {
        setSelectedMode(getSelectedMode());
    }

    public enum ModeView {
        GRID, LIST, HORIZONTAL
    }

    public interface OnModeChangedListener {
        void onModeChanged(ModeView selectedMode);
    }

    private class ModeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps flip between the two modes. From LIST a tap shows the grid icon and the
            // listener receives GRID. From HORIZONTAL nothing changes, and the listener receives
            // HORIZONTAL.
            switch (selectedMode) {
                case GRID:
                    setSelectedMode(ModeView.LIST);
                    break;

                case LIST:
                    setSelectedMode(ModeView.GRID);
                    break;

                default:
                    // do nothing
            }

            if (onModeChangedListener != null) {
                onModeChangedListener.onModeChanged(selectedMode);
            }
        }
    }
}
