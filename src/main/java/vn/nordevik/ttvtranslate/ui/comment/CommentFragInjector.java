/*
 * Assigns a CommentAdapter directly to a CommentFrag's package-visible adapter field.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import vn.nordevik.ttvtranslate.adapters.CommentAdapter;

public final class CommentFragInjector {
    public static void injectAdapter(final CommentFrag receiver, final CommentAdapter adapter) {
        receiver.adapter = adapter;
    }
}
