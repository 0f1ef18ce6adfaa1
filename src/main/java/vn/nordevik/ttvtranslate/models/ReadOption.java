package vn.nordevik.ttvtranslate.models;

/**
 * Text settings handed to the reading pages: size, font and colour.
 */
public class ReadOption {
    private int textSize;
    private String font;
    private String textColor;

    /**
     * Fixed once built; the colour stays a string and is not parsed here.
     */
    public ReadOption(int textSize, String font, String textColor) {
        this.textSize = textSize;
        this.font = font;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getFont() {
        return font;
    }

    public String getTextColor() {
        return textColor;
    }
}
