package vn.nordevik.ttvtranslate.adapters.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives a long press on a child view that a row registered with BaseViewHolder.addClickListener.
 */
public interface OnItemChildLongClickListener {

    /**
     * The adapter reports the long press as consumed whenever this listener is set.
     */
    void onItemChildLongClick(ViewGroup parent, View childView, int position);
}
