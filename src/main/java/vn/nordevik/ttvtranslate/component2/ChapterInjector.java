/*
 * Declares the single inject call that supplies a ChapterFrag's dependencies.
 */
package vn.nordevik.ttvtranslate.component2;

import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;

public interface ChapterInjector {
    void inject(ChapterFrag chapterFrag);
}
