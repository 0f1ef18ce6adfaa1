package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.nordevik.ttvtranslate.R;

/**
 * Header bar with a title, two icon buttons on each side and a badge; clicks go to a
 * HeaderCallback if one is set.
 */
public class HeaderViewStyle2 extends LinearLayout {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.btn_right_2)
    ImageView btnRight2;
    @BindView(R.id.btn_left_2)
    ImageView btnLeft2;
    @BindView(R.id.tv_badge)
    TextView tvBadge;

    private HeaderCallback callback;

    public HeaderViewStyle2(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public HeaderViewStyle2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public HeaderViewStyle2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_style2, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            // Attribute indices map as: 0 to 3 left icons and their visibility, 4 to 7 right icons
            // and their visibility, 8 to 11 icon tints, 12 title color, 13 title, 14 title
            // visibility.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderViewStyle2, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                // Each attribute is applied only when present in XML, so the layout's own defaults
                // stay for the rest.
                if (typedArray.hasValue(13)) {
                    setTitle(typedArray.getString(13));
                }

                if (typedArray.hasValue(4)) {
                    setIconRight(typedArray.getResourceId(4, 0));
                }

                if (typedArray.hasValue(0)) {
                    setIconLeft(typedArray.getResourceId(0, 0));
                }

                if (typedArray.hasValue(5)) {
                    setIconRight2(typedArray.getResourceId(5, 0));
                }

                if (typedArray.hasValue(1)) {
                    setIconLeft2(typedArray.getResourceId(1, 0));
                }

                if (typedArray.hasValue(12)) {
                    // getColor falls back to the primary color only if the value can't be read;
                    // hasValue has already ruled out a missing attribute.
                    setTitleColor(typedArray.getColor(12, getResources().getColor(R.color.colorPrimary)));
                }

                if (typedArray.hasValue(3)) {
                    // Visibility values are passed straight to setVisibility, so XML must use the
                    // View constants (0 visible, 4 invisible, 8 gone).
                    setVisibilityIconLeft(typedArray.getInteger(3, 0));
                }

                if (typedArray.hasValue(7)) {
                    setVisibilityIconRight(typedArray.getInteger(7, 0));
                }

                if (typedArray.hasValue(2)) {
                    setVisibilityIconLeft2(typedArray.getInteger(2, 0));
                }

                if (typedArray.hasValue(6)) {
                    setVisibilityIconRight2(typedArray.getInteger(6, 0));
                }

                if (typedArray.hasValue(14)) {
                    setTitleVisibility(typedArray.getInteger(14, 0));
                }

                if (typedArray.hasValue(8)) {
                    setColorFilterIconLeft(typedArray.getColor(8, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(9)) {
                    setColorFilterIconLeft2(typedArray.getColor(9, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(10)) {
                    setColorFilterIconRight(typedArray.getColor(10, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(11)) {
                    setColorFilterIconRight2(typedArray.getColor(11, getResources().getColor(R.color.black)));
                }

                typedArray.recycle();
            }
        }
    }

    public void setVisibilityIconRight2(int visibility) {
        btnRight2.setVisibility(visibility);
    }

    public void setVisibilityIconLeft2(int visibility) {
        btnLeft2.setVisibility(visibility);
    }

    public void setIconLeft2(int iconLeft2) {
        // A zero resource id means none given, so the current image is kept.
        if (iconLeft2 == 0) return;
        this.btnLeft2.setImageResource(iconLeft2);
    }

    public void setIconRight2(int iconRight2) {
        if (iconRight2 == 0) return;
        this.btnRight2.setImageResource(iconRight2);
    }

    public void setIconRight(int iconRight) {
        if (iconRight == 0) return;
        this.btnRight.setImageResource(iconRight);
    }

    public void setIconLeft(int iconLeft) {
        if (iconLeft == 0) return;
        this.btnLeft.setImageResource(iconLeft);
    }

    public void setTitleColor(int color) {
        // Zero is skipped, so a fully transparent black (0x00000000) can't be set as title color.
        if (color == 0) return;
        tvTitle.setTextColor(color);
    }

    public void setVisibilityIconLeft(int visibilityIconLeft) {
        btnLeft.setVisibility(visibilityIconLeft);
    }

    public void setVisibilityIconRight(int visibilityIconRight) {
        btnRight.setVisibility(visibilityIconRight);
    }

    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    public void setColorFilterIconRight2(int color) {
        btnRight2.setColorFilter(color);
    }

    public void setColorFilterIconRight(int color) {
        btnRight.setColorFilter(color);
    }

    public void setColorFilterIconLeft(int color) {
        btnLeft.setColorFilter(color);
    }

    public void setColorFilterIconLeft2(int color) {
        btnLeft2.setColorFilter(color);
    }

    public void setCallBack(HeaderCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.btn_left})
    public void clickLeft() {
        if (callback != null) {
            this.callback.stop();
        }
    }

    @OnClick({R.id.btn_right})
    public void clickRight() {
        if (callback != null) {
            this.callback.onRightClicked();
        }
    }

    @OnClick({R.id.btn_left_2})
    public void clickLeft2() {
        if (callback != null) {
            this.callback.onLeftSecondClicked();
        }
    }

    @OnClick({R.id.btn_right_2})
    public void clickRight2() {
        if (callback != null) {
            this.callback.onRightSecondClicked();
        }
    }

    public void setBadgeVisibility(int badgeVisibility) {
        this.tvBadge.setVisibility(badgeVisibility);
    }

    /**
     * Values above 9 show as "9+" to fit the badge, e.g. 12 shows "9+" and 9 shows "9"; negatives
     * are shown as they are.
     */
    public void setBadge(int told) {
        String s = String.valueOf(told);
        if (told > 9) {
            s = "9+";
        }
        this.tvBadge.setText(s);
    }

    public interface HeaderCallback {
        void stop();

        void onRightClicked();

        void onLeftSecondClicked();

        void onRightSecondClicked();
    }
}
