package vn.nordevik.ttvtranslate.adapters.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives a tap on a child view that a row registered with BaseViewHolder.addClickListener.
 */
public interface OnItemChildClickListener {

    /**
     * Fires for every view registered through addClickListener; childView tells which one.
     */
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
