/*
 * A TextView that can take a custom font from XML. applyAttributes reads a font asset name and a
 * ttvTextStyle value from the TtvTextView styleable. When a font is given, it is loaded through
 * the FontManager singleton and applied with that style. Views built without attributes get no
 * custom font until setFont or applyFont is called.
 */
package vn.nordevik.ttvtranslate.component.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.FontManager;
import vn.nordevik.ttvtranslate.component.FontManager.TextStyle;

public class TtvTextView extends TextView {

    public TtvTextView(Context context) {
        super(context);
        applyAttributes(null, 0, 0);
    }

    public TtvTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0, 0);
    }

    public TtvTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle, 0);
    }

    /**
     * The code-only constructor passes null attrs, which returns at once, and defStyle is passed
     * as the default style attribute.
     */
    private void applyAttributes(AttributeSet attrs, int defStyle, int defRes) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TtvTextView, defStyle, defRes);
        if (a == null) {
            return;
        }

        String font = null;
        // The default style is the ordinal of TextStyle.Normal. Whatever integer is read here is
        // passed straight to setTypeface as its style argument.
        int textStyle = TextStyle.Normal.ordinal();

        if (a.hasValue(R.styleable.TtvTextView_font)) {
            font = a.getString(R.styleable.TtvTextView_font);
        }

        if (a.hasValue(R.styleable.TtvTextView_ttvTextStyle)) {
            textStyle = a.getInt(R.styleable.TtvTextView_ttvTextStyle, TextStyle.Normal.ordinal());
        }

        // A ttvTextStyle without a font has no effect, because the style is applied only together
        // with a loaded font.
        if (font != null) {
            applyFont(font, textStyle);
        }

        a.recycle();
    }

    /**
     * A style of 0 is Typeface.NORMAL, so setFont always applies the font with the plain style.
     */
    public void setFont(String asset) {
        applyFont(asset, 0);
    }

    public void applyFont(String asset, int textStyle) {
        Resources resources = getResources();
        Typeface font = FontManager.getInstance().loadTypeface(resources, asset);
        setTypeface(font, textStyle);
    }
}
