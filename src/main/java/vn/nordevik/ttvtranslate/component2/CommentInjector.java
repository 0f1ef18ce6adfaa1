/*
 * Declares the single inject call that supplies a CommentFrag's dependencies.
 */
package vn.nordevik.ttvtranslate.component2;

import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;

public interface CommentInjector {
    void inject(CommentFrag commentFrag);
}
