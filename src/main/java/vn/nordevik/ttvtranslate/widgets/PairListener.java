/*
 * Callback that receives one key together with its value.
 */
package vn.nordevik.ttvtranslate.widgets;

public interface PairListener {
    void onPair(String key, String value);
}
