/*
 * Holds the reading screen's text and page settings, each field starting at a default value until
 * a stored value replaces it. The style and orientation choices are ReadSettingDialog enums. The
 * getters and setters are plain and do no range or format checks.
 */
package vn.nordevik.ttvtranslate.models;

import vn.nordevik.ttvtranslate.component.dialog.ReadSettingDialog;

/**
 * Reading screen settings stored as JSON under KEY_SETTING_READ_SCREEN. A new object carries the
 * reading screen's defaults, so the settings dialog never sees a null style or orientation.
 */
public class SettingRead {
    /**
     * The setter accepts any int, including 0 or a negative size.
     */
    private int textSize = 17;
    /**
     * Colours are hex strings, "#000000" text on a "#ffffff" page by default; nothing here parses
     * or checks them.
     */
    private String textColor = "#000000";
    /**
     * Has no default, so textFont and fontName stay null until set, and code reading them must
     * handle null.
     */
    private String textFont;
    private String fontName;
    private String backgroundColor = "#ffffff";
    private ReadSettingDialog.ReadStyle readStyle = ReadSettingDialog.ReadStyle.LIST;
    private ReadSettingDialog.Orient orient = ReadSettingDialog.Orient.DOC;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ReadSettingDialog.ReadStyle getReadStyle() {
        return readStyle;
    }

    public void setReadStyle(ReadSettingDialog.ReadStyle readStyle) {
        this.readStyle = readStyle;
    }

    public ReadSettingDialog.Orient getOrient() {
        return orient;
    }

    public void setOrient(ReadSettingDialog.Orient orient) {
        this.orient = orient;
    }
}
