/*
 * Hands a StoryAdapter to a StoryDetailFrag by writing the fragment's package-visible adapter
 * field directly.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import vn.nordevik.ttvtranslate.adapters.StoryAdapter;

public final class StoryDetailAdapterBinder {
    public static void bindAdapter(StoryDetailFrag fragment, StoryAdapter adapter) {
        fragment.adapter = adapter;
    }
}
