/*
 * Declares the single inject call that supplies a StoryDetailFrag's dependencies.
 */
package vn.nordevik.ttvtranslate.component2;

import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFrag;

public interface StoryDetailInjector {
    void inject(StoryDetailFrag storyDetailFrag);
}
