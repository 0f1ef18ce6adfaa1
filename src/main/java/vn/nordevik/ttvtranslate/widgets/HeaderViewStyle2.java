/*
 * A header bar with a title, two image buttons on each side and a badge text. The layout is
 * inflated and bound in the constructor. Each XML attribute that is present then sets the title,
 * icons, tints or visibilities through the same public setters that callers use later. Clicks on
 * the four buttons go to a HeaderCallback set with setCallBack, and are dropped while none is set.
 */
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

    /**
     * Null until setCallBack is called; each click handler checks it first.
     */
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
        // Must follow inflation, since every setter called below writes to a bound child view.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderViewStyle2, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_titleText)) {
                    setTitle(typedArray.getString(R.styleable.HeaderViewStyle2_titleText));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconRight)) {
                    // getResourceId yields 0 when the value is not a resource, and the icon
                    // setters ignore 0, so the layout's own image stays.
                    setIconRight(typedArray.getResourceId(R.styleable.HeaderViewStyle2_iconRight, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconLeft)) {
                    setIconLeft(typedArray.getResourceId(R.styleable.HeaderViewStyle2_iconLeft, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconRight2)) {
                    setIconRight2(typedArray.getResourceId(R.styleable.HeaderViewStyle2_iconRight2, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconLeft2)) {
                    setIconLeft2(typedArray.getResourceId(R.styleable.HeaderViewStyle2_iconLeft2, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_tintTitle)) {
                    // This runs only when the attribute is present, so the fallback colours here
                    // and in the tint branches below do not apply when the attribute is absent;
                    // the layout's own colour stays.
                    setTitleColor(typedArray.getColor(R.styleable.HeaderViewStyle2_tintTitle, getResources().getColor(R.color.colorPrimary)));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconLeftVisibility)) {
                    // The integer goes straight to View.setVisibility, so attribute values are
                    // used as the View constants: 0 is visible, 4 is invisible and 8 is gone.
                    setVisibilityIconLeft(typedArray.getInteger(R.styleable.HeaderViewStyle2_iconLeftVisibility, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconRightVisibility)) {
                    setVisibilityIconRight(typedArray.getInteger(R.styleable.HeaderViewStyle2_iconRightVisibility, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconLeft2Visibility)) {
                    setVisibilityIconLeft2(typedArray.getInteger(R.styleable.HeaderViewStyle2_iconLeft2Visibility, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_iconRight2Visibility)) {
                    setVisibilityIconRight2(typedArray.getInteger(R.styleable.HeaderViewStyle2_iconRight2Visibility, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_titleVisibility)) {
                    setTitleVisibility(typedArray.getInteger(R.styleable.HeaderViewStyle2_titleVisibility, 0));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_tintLeft)) {
                    setColorFilterIconLeft(typedArray.getColor(R.styleable.HeaderViewStyle2_tintLeft, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_tintLeft2)) {
                    setColorFilterIconLeft2(typedArray.getColor(R.styleable.HeaderViewStyle2_tintLeft2, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_tintRight)) {
                    setColorFilterIconRight(typedArray.getColor(R.styleable.HeaderViewStyle2_tintRight, getResources().getColor(R.color.black)));
                }

                if (typedArray.hasValue(R.styleable.HeaderViewStyle2_tintRight2)) {
                    setColorFilterIconRight2(typedArray.getColor(R.styleable.HeaderViewStyle2_tintRight2, getResources().getColor(R.color.black)));
                }

                // Returns the attribute array to the pool; it must not be read after this.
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
        // 0 is not a resource id, so it leaves the current image unchanged rather than clearing
        // it.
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
        // 0 is also fully transparent black, so that colour cannot be set this way; the current
        // colour is kept.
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
        // The tint setters have no zero check, unlike setTitleColor, so every value passed is
        // applied.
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

    /**
     * Each click handler forwards to the matching callback method, so the callback gets one call
     * per click on that button.
     */
    @OnClick({R.id.btn_left})
    public void clickLeft() {
        if (callback != null) {
            this.callback.onLeftClicked();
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

    /**
     * Separate from setBadge, which changes only the text; the badge is shown or hidden only
     * through this method.
     */
    public void setBadgeVisibility(int badgeVisibility) {
        this.tvBadge.setVisibility(badgeVisibility);
    }

    /**
     * Values above 9 show as "9+" to fit the badge, e.g. 12 shows "9+" and 9 shows "9"; negatives
     * are shown as they are.
     */
    public void setBadge(int count) {
        String s = String.valueOf(count);
        if (count > 9) {
            s = "9+";
        }
        this.tvBadge.setText(s);
    }

    /**
     * One method per button, called from the click handlers above, so an implementer handles all
     * four even if some buttons are hidden.
     */
    public interface HeaderCallback {
        void onLeftClicked();

        void onRightClicked();

        void onLeftSecondClicked();

        void onRightSecondClicked();
    }
}
