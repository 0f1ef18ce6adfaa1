package vn.nordevik.ttvtranslate.adapters.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives a tap on a row's registered remove (close) view.
 */
public interface ItemRemoveListener {

    /**
     * Called after the child click listener for every registered child tap.
     */
    void onTabRemoved(ViewGroup parent, View view, int position);
}
