package vn.nordevik.ttvtranslate.adapters.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives a long press on a whole row; returns true when it consumed the press.
 */
public interface ItemLongClickListener {

    /**
     * Returning false lets the press go on to normal handling.
     */
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
