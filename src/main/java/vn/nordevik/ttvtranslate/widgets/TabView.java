/*
 * Tab widget that inflates an icon-and-title layout into itself, binds the two child views, then
 * applies an optional title and icon from XML attributes. Selection changes are passed down to
 * both children so they can style themselves by selected state.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.nordevik.ttvtranslate.R;

public class TabView extends LinearLayout {
    @BindView(R.id.tab_icon)
    ImageView mTabIcon;
    @BindView(R.id.tab_name)
    TextView mTabName;

    public TabView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * All three constructors share this. Inflation and binding must come first, because setTitle
     * and setSrc write to the bound fields, which stay null until ButterKnife.bind runs.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defResId) {
        // Passing true attaches the inflated layout under this view, so the tab contains its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this, true);

        ButterKnife.bind(this);

        // attrs is null only from the code-only constructor, which then skips XML styling.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().
                    obtainStyledAttributes(attrs, R.styleable.TabView, defStyleAttr, defResId);
            if (typedArray != null) {
                if (typedArray.hasValue(R.styleable.TabView_tabTitle)) {
                    setTitle(typedArray.getString(R.styleable.TabView_tabTitle));
                }

                if (typedArray.hasValue(R.styleable.TabView_tabIcon)) {
                    setSrc(typedArray.getDrawable(R.styleable.TabView_tabIcon));
                }
                // Recycling must come after every read, since the array cannot be used afterwards.
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTabIcon.setSelected(selected);
        mTabName.setSelected(selected);
    }

    public void setTitle(String title) {
        mTabName.setText(title);
    }

    public void setSrc(Drawable src) {
        mTabIcon.setImageDrawable(src);
    }

    /**
     * Takes a drawable resource id rather than a Drawable.
     */
    public void setSrc(int src) {
        mTabIcon.setImageResource(src);
    }
}
