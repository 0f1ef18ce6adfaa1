/*
 * Drives a reader settings panel. It shows the font, read style and orientation the caller passes
 * in through the setters, and turns each control into a call on ReadSettingListener. Read style
 * and orientation each toggle between two values locally before being reported. A font choice goes
 * through a nested FontDialog whose result comes back through onFontSelected, and the brightness
 * bar writes the system brightness setting directly. The setters must run before the dialog is set
 * up, because setupDialog switches on readStyle and orient.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseDialogFrag;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class ReadSettingDialog extends BaseDialogFrag implements View.OnClickListener,
        FontDialog.FontSelectListener {

    private ReadSettingListener listener;
    private String fontName;
    /**
     * Must be set before showing. setupDialog and the readStyle click both switch on it, and a
     * switch on a null enum throws NullPointerException.
     */
    private ReadStyle readStyle;
    /**
     * The same rule as readStyle applies: set it through setOrient before the dialog is set up.
     */
    private Orient orient;

    private TtvTextView fontTxt, readStyleTxt,orientTxt;

    public void setListener(ReadSettingListener listener) {
        this.listener = listener;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setReadStyle(ReadStyle readStyle) {
        this.readStyle = readStyle;
    }

    public void setOrient(Orient orient) {
        this.orient = orient;
    }

    @Override
    protected void setupDialog(Dialog dialog, View view) {
        View btWhite = view.findViewById(R.id.btWhite);
        View btBlack = view.findViewById(R.id.btBlack);
        View btOther = view.findViewById(R.id.btOther);
        View btClose = view.findViewById(R.id.btClose);
        View skBrightness = view.findViewById(R.id.seekbar);
        View btMinus = view.findViewById(R.id.btDecrease);
        View btPlus = view.findViewById(R.id.btIncrease);
        fontTxt = (TtvTextView) view.findViewById(R.id.readFont);
        readStyleTxt = (TtvTextView) view.findViewById(R.id.readStyle);
        orientTxt = (TtvTextView) view.findViewById(R.id.tvOrient);

        // A null fontName leaves the font label with whatever text the layout gives it.
        if (fontName != null) {
            fontTxt.setText(fontName);
        }

        switch (readStyle) {
            case LIST:
                readStyleTxt.setText(R.string.read_style_list);
                break;
            case PAGE:
                readStyleTxt.setText(R.string.read_style_page);
                break;
        }

        switch (orient) {
            case DOC:
                orientTxt.setText(R.string.str_doc);
                break;
            case NGANG:
                orientTxt.setText(R.string.str_ngang);
                break;
        }
        AppUtils.setClickListener(btClose, this);
        AppUtils.setClickListener(btMinus, this);
        AppUtils.setClickListener(btPlus, this);
        AppUtils.setClickListener(fontTxt, this);
        AppUtils.setClickListener(readStyleTxt, this);
        AppUtils.setClickListener(btWhite, this);
        AppUtils.setClickListener(btBlack, this);
        AppUtils.setClickListener(btOther, this);
        AppUtils.setClickListener(orientTxt, this);
        setupBrightness(skBrightness);
    }

    private void setupBrightness(View v) {
        SeekBar brightness = (SeekBar) v;
        // Stays 0 when the brightness setting is not found, so the bar then starts at its lowest
        // position.
        float brightnessValue = 0;
        // The system is switched to manual brightness mode before reading, so the value read here
        // and the one written later set the screen directly. Writing system settings requires the
        // app to hold the write-settings permission.
        try {
            // To handle the auto
            Settings.System.putInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            //Get the current system brightness
            brightnessValue = Settings.System.getInt(
                    getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The raw setting value is used as the progress, and SeekBar clamps it to the bar's max.
        // For example, a system value of 128 places the thumb at 128 if the max allows it.
        brightness.setProgress((int) brightnessValue);
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the latest position so it is written to settings once, when the drag ends,
            // instead of on every change; a touch without a drag writes the position shown.
            int progress = brightness.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Only remembers the value. fromUser is ignored, so changes made in code are also
                // saved when the next drag ends.
                progress = progressValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Now, save the updated value to the system setting
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        progress);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_read_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btDecrease:
                if (listener != null) {
                    listener.onDecrease();
                }
                break;

            case R.id.btIncrease:
                if (listener != null) {
                    listener.onIncrease();
                }
                break;

            case R.id.readFont:
                // A new FontDialog is created on every tap. Its choice arrives in onFontSelected
                // below, which updates this dialog's label.
                FontDialog dialog = new FontDialog();
                dialog.setListener(this);
                dialog.showDialog(getActivity());
                break;

            case R.id.readStyle:
                // Flips between the two styles: LIST becomes PAGE and PAGE becomes LIST. The label
                // is updated before the listener receives the new value.
                switch (readStyle) {
                    case LIST:
                        readStyle = ReadStyle.PAGE;
                        readStyleTxt.setText(R.string.read_style_page);
                        break;
                    case PAGE:
                        readStyle = ReadStyle.LIST;
                        readStyleTxt.setText(R.string.read_style_list);
                        break;
                }
                if (listener != null) {
                    listener.onReadStyleChanged(readStyle);
                }
                break;

            case R.id.btWhite:
                if (listener != null) {
                    // Background colors are passed as hex strings: white, black, and one fixed
                    // third tone.
                    listener.onColorChanged("#ffffff");
                }
                break;

            case R.id.btBlack:
                if (listener != null) {
                    listener.onColorChanged("#000000");
                }
                break;

            case R.id.btOther:
                if (listener != null) {
                    listener.onColorChanged("#E0D8C3");
                }
                break;

            case R.id.tvOrient:
                // The same two-way toggle as read style, switching DOC to NGANG and back.
                switch (orient) {
                    case NGANG:
                        orient = Orient.DOC;
                        orientTxt.setText(R.string.str_doc);
                        break;
                    case DOC:
                        orient = Orient.NGANG;
                        orientTxt.setText(R.string.str_ngang);
                        break;
                }
                if (listener != null) {
                    listener.onOrientChanged(orient);
                }
                break;

            case R.id.btClose:
                //đóng dialog
                dismiss();
                // onClose is called only from this button, after dismiss has been requested.
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }
    }

    @Override
    public void onFontSelected(String key, String value) {
        // The display name, received as key, becomes the label, and both values are passed on to
        // the listener.
        fontTxt.setText(key);
        if (listener != null) {
            listener.onFontChanged(key, value);
        }
    }

    /**
     * Each method matches one control. onDecrease and onIncrease come from the minus and plus
     * buttons and carry no amount, so the listener decides the step size.
     */
    public interface ReadSettingListener {
        void onDecrease();
        void onIncrease();
        void onFontChanged(String key, String value);
        void onColorChanged(String hexString);
        void onReadStyleChanged(ReadStyle readStyle);
        void onOrientChanged(Orient orient);
        void onClose();
    }

    public static enum ReadStyle {
        PAGE, LIST
    }

    public static enum Orient {
        DOC, NGANG
    }
}
