/*
 * A ScrollView that reports when scrolling reaches the bottom of its content. On every scroll
 * change it compares the bottom edge of the last child with the bottom of the visible area, which
 * is the view height plus the scroll offset. When the two are equal it calls
 * OnBottomReachedListener. The two other listener interfaces declare no methods, so the class only
 * stores and returns them.
 */
package vn.nordevik.ttvtranslate.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TTVScrollView extends ScrollView {
	
	OnTouchEventCustomListener onTouchEventCustom;
	OnInterceptTouchEventListener onInterceptTouchEventCustom;
	OnBottomReachedListener onBottomReachedListener;

	public TTVScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TTVScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TTVScrollView(Context context) {
		super(context);
	}

	public interface OnInterceptTouchEventListener {
	}

	public interface OnTouchEventCustomListener {
	}

	public interface OnBottomReachedListener {

		public void onBottomReached();

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A ScrollView holds at most one child, so the last child is the content view. For
        // example, a content bottom of 2000 with a height of 800 and a scrollY of 1200 gives a
        // diff of 0.
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom()-(getHeight()+getScrollY()));
        // Only an exact zero fires the callback. It fires again each time a scroll change ends
        // exactly at the bottom, including after scrolling away and coming back.
        if(diff == 0){
            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * @return the onBottomReachedListener
	 */
	public OnBottomReachedListener getOnBottomReachedListener() {
		return onBottomReachedListener;
	}

	/**
	 * @param onBottomReachedListener
	 *            the onBottomReachedListener to set
	 */
	public void setOnBottomReachedListener(
			OnBottomReachedListener onBottomReachedListener) {
		this.onBottomReachedListener = onBottomReachedListener;
	}

	public OnTouchEventCustomListener getOnTouchEventCustom() {
		return onTouchEventCustom;
	}

	public void setOnTouchEventCustom(
			OnTouchEventCustomListener onTouchEventCustom) {
		this.onTouchEventCustom = onTouchEventCustom;
	}

	public OnInterceptTouchEventListener getOnInterceptTouchEventCustom() {
		return onInterceptTouchEventCustom;
	}

	public void setOnInterceptTouchEventCustom(
			OnInterceptTouchEventListener onInterceptTouchEventCustom) {
		this.onInterceptTouchEventCustom = onInterceptTouchEventCustom;
	}

}
