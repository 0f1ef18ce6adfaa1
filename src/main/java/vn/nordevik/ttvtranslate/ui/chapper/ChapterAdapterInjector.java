/*
 * Lets code in this package assign a ChapterFrag's adapter field directly, replacing whatever
 * adapter it held.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;

public final class ChapterAdapterInjector {
    public static void injectAdapter(ChapterFrag chapperFrag, ChapterAdapter adapter) {
        chapperFrag.adapter = adapter;
    }
}
