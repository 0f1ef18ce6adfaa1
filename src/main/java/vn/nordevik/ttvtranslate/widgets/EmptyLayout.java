/*
 * Inflates its own loading and error children, then either shows one of them over the content
 * through setEmptyStatus or hides the whole overlay through hide; a retry tap goes to whatever
 * RetryListener is set at that moment.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import vn.nordevik.ttvtranslate.R;

/**
 * Overlay of a screen's content: a spinner while loading, an error text with a retry button after
 * a failed load; hidden otherwise.
 */
public class EmptyLayout extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;

    private View loadingView;
    private View errorView;
    private RetryListener retryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        loadingView = findViewById(R.id.empty_loading);
        errorView = findViewById(R.id.empty_error);
        findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction or swapped
                // later; with none set a tap does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        // Being clickable, the overlay takes touches itself, so the content under it gets none
        // while it shows.
        setClickable(true);
        setBackgroundResource(R.color.white);
        hide();
    }

    public void setEmptyStatus(int status) {
        // A status other than the two constants hides both children but still shows the overlay,
        // e.g. 0 gives a blank white cover.
        loadingView.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
