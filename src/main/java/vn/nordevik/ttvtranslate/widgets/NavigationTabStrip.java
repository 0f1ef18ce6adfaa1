/*
 * Builds one equal-width TextView tab per title at construction, using each tab's position as its
 * page index, and keeps the tabs' selected state in step with a ViewPager. setViewPager registers
 * the strip as the pager's page-change listener, jumps to the start index and marks its tab. From
 * then on onPageSelected marks the new tab before forwarding, while the other two callbacks only
 * forward to the optional listener. A tab tapped before setViewPager does nothing.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.nordevik.ttvtranslate.R;

/**
 * Row of page titles (XML attribute nts_titles) over a ViewPager: a tap shows its page and the
 * selected page's title is marked; page changes are passed on to the listener given.
 */
public class NavigationTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        // With no nts_titles attribute getTextArray gives null, and the strip stays empty.
        CharSequence[] titles = typedArray.getTextArray(R.styleable.NavigationTabStrip_nts_titles);
        typedArray.recycle();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                addTab(titles[i], i);
            }
        }
    }

    private void addTab(CharSequence title, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 16, 0, 16);
        tab.setBackgroundResource(R.drawable.selector_nts_tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally, e.g. three titles on a 900 px strip get
        // 300 px each.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // setCurrentItem dispatches no onPageSelected when the pager is already on that page, so
        // the tab is marked directly below.
        viewPager.setCurrentItem(index);
        setTabIndex(index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * An index outside 0 to child count minus one leaves every tab unselected.
     */
    public void setTabIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setTabIndex(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
