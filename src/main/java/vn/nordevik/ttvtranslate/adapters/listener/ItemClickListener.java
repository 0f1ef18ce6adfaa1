package vn.nordevik.ttvtranslate.adapters.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives a tap on a whole row of a BaseRecyclerAdapter.
 */
public interface ItemClickListener {

    /**
     * position is read at tap time and may be RecyclerView.NO_POSITION.
     */
    void onItemClick(ViewGroup parent, View view, int position);
}
