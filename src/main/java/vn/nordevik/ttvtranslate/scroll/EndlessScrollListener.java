/*
 * Tracks a RecyclerView's scrolling to ask for more data near the end of the list and to switch a
 * hide/show state by scroll direction. onScrolled reads the last visible position and item count
 * from a grid or linear layout manager, calls onLoadMore once, then blocks further calls until
 * reset() clears the loading flag. It also adds up vertical scroll in one direction and fires
 * onHide or onShow once that sum passes 20 pixels, or onShow when the first item is visible.
 */
package vn.nordevik.ttvtranslate.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests more items when the list nears its end and reports hide/show
 * events depending on the scroll direction.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "a";

    private boolean loading;
    private int lastVisiblePosition;
    private int totalItemCount;

    // For hide/show callbacks
    private int scrollDistance = 0;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
            totalItemCount = gridLayoutManager.getItemCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            totalItemCount = linearLayoutManager.getItemCount();
        }
        // Loads when the last visible position is within 5 of the count: with 30 items, a last
        // visible position of 25 gives 30 <= 30, so onLoadMore runs and loading stays true until
        // reset().
        if (!loading && (totalItemCount <= (lastVisiblePosition + 5))) {
            onLoadMore();
            loading = true;
        }

        // This cast needs a LinearLayoutManager or its grid subclass; seeing position 0 forces the
        // shown state, whatever the distance.
        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (firstVisiblePosition == 0) {
            if (!visible) {
                onShow();
                visible = true;
            }
        } else if (scrollDistance > 20 && visible) {
            onHide();
            visible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !visible) {
            onShow();
            visible = true;
            scrollDistance = 0;
        }

        // Only scrolling that continues the current state adds up: downward while visible, upward
        // while hidden, and reversing adds nothing. Three dy=8 calls while visible reach 24, so
        // the next call hides and zeroes the sum.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollDistance += dy;
        }
    }

    /**
     * Must be called once new items have arrived, or onLoadMore never fires again.
     */
    public void reset() {
        loading = false;
    }

    public abstract void onLoadMore();

    public abstract void onHide();

    public abstract void onShow();
}
