/*
 * A compound view made of an icon and a title, configured from XML attributes or at runtime. Every
 * constructor inflates view_button_action into this view, binds the two children with ButterKnife,
 * then applies the buttonTitle, buttonIcon and buttonTitleColor attributes when they are present.
 * setIcon and setTitle can change the content later. The title color can only come from XML,
 * because its setter is private.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.nordevik.ttvtranslate.R;

public class ButtonActionView extends LinearLayout {

    @BindView(R.id.iv_icon)
    ImageView mImageViewIcon;

    @BindView(R.id.tv_title)
    TextView mTextViewTitle;

    // Constructor
    public ButtonActionView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public ButtonActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public ButtonActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }


    /**
     * Hiển thị lên view
     *
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_button_action, this, true);
        ButterKnife.bind(this);

        // Setup values for view from attribute
        if (attrs != null) {

            // Values are resolved from the XML attributes, then the default style attribute, then
            // the default style resource, within the context's theme.
            final TypedArray styledAttrs = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ButtonActionView, defStyleAttr, defStyleRes);

            if (styledAttrs != null) {
                // Each attribute is applied only when present, so missing ones keep whatever the
                // inflated layout defines.
                if (styledAttrs.hasValue(R.styleable.ButtonActionView_buttonTitle))
                    setTitle(styledAttrs.getString(R.styleable.ButtonActionView_buttonTitle));

                if (styledAttrs.hasValue(R.styleable.ButtonActionView_buttonIcon))
                    setIcon(styledAttrs.getResourceId(R.styleable.ButtonActionView_buttonIcon, 0));

                // The color is read as a resource id, not a color value. A literal such as #FF0000
                // has no resource id, so getResourceId returns the default 0, which setTitleColor
                // ignores.
                if (styledAttrs.hasValue(R.styleable.ButtonActionView_buttonTitleColor))
                    setTitleColor(styledAttrs.getResourceId(R.styleable.ButtonActionView_buttonTitleColor, 0));

                // The TypedArray must be recycled once all values are read; nothing uses it after
                // this.
                styledAttrs.recycle();
            }
        }
    }

    /**
     * Hàm lấy icon hiển thị trên view
     *
     * @param iconId
     */
    public void setIcon(int iconId) {
        // 0 means no resource, so the current image is kept rather than cleared.
        if (iconId != 0) {
            mImageViewIcon.setImageResource(iconId);
        }
    }

    /**
     * Hàm lấy nội dung hiển thị trên view
     *
     * @param title
     */
    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    /**
     * Hàm lấy màu hiển thị trên view
     *
     * @param colorId
     */
    private void setTitleColor(int colorId) {
        // colorId is a resource id; ContextCompat converts it into the actual color value across
        // API levels.
        if (colorId != 0) {
            mTextViewTitle.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }
}
