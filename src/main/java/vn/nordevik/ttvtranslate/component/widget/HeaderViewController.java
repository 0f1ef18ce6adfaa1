/*
 * A header bar that inflates layout_header_view into itself and exposes a title, a back button, a
 * divider line and a right-side container. Every constructor calls initViews, so the child views
 * are looked up once and the setters can rely on them. Taps on the back button are forwarded to an
 * optional OnBackListener.
 */
package vn.nordevik.ttvtranslate.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.nordevik.ttvtranslate.R;

public class HeaderViewController extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;

    private OnBackListener backListener;

    private boolean initialized = false;

    private ViewGroup headerRightContainer;
    private View linePrevent;

    public HeaderViewController(Context context) {
        super(context);
        initViews();
    }

    public HeaderViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children directly inside this
        // LinearLayout, so findViewById below can find them.
        inflater.inflate(R.layout.layout_header_view, this);

        //init views
        titleView = (TextView) findViewById(R.id.txtTitle);
        backButton = (ImageView) findViewById(R.id.imgBack);
        headerRightContainer = (ViewGroup) findViewById(R.id.headerRighContainer);
        linePrevent = findViewById(R.id.linePrevent);

        //set listeners
        backButton.setOnClickListener(this);
    }

    /**
     * Only the back button is registered with this handler. If no OnBackListener has been set, a
     * tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                if (backListener != null) {
                    backListener.onBack();
                }
                break;
        }
    }

    public void setHeaderTitle(int resId) {
        titleView.setText(resId);
    }

    public void setHeaderTitle(String text) {
        titleView.setText(text);
    }

    /**
     * INVISIBLE is turned into GONE so a hidden back button also gives up its space. VISIBLE and
     * GONE are passed through unchanged.
     */
    public void setVisibleBackButton(int visibility) {
        if (visibility == View.INVISIBLE) {
            visibility = View.GONE;
        }
        backButton.setVisibility(visibility);
    }

    /**
     * As with the back button, INVISIBLE becomes GONE so the hidden divider takes no space in the
     * layout.
     */
    public void setVisibleLinePrevent(int visibility) {
        if (visibility == View.INVISIBLE) {
            visibility = View.GONE;
        }
        linePrevent.setVisibility(visibility);
    }

    /**
     * Callers add their own views to this container to fill the right side of the header.
     */
    public ViewGroup getHeaderRightContainer() {
        return headerRightContainer;
    }

    public interface OnBackListener {
        void onBack();
    }

}
