package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host of the main screen: the support library's FragmentTabHost, which adds each tab's
 * fragment to the given FragmentManager under the tab's tag.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls; both only pass through to the support class.
     */
    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
