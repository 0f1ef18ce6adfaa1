/*
 * Wraps StoryDetailModule.provideAdapter as a Dagger Factory of StoryAdapter. The static
 * proxyProvideAdapter, used by the story detail injector, turns a null adapter into an exception.
 * get and provide forward to it with the module field.
 */
package vn.nordevik.ttvtranslate.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.adapters.StoryAdapter;

public final class StoryDetailAdapterFactory implements Factory<StoryAdapter> {
    private StoryDetailModule module;

    @Override
    public StoryAdapter get() {
        return provide();
    }

    public StoryAdapter provide() {
        return proxyProvideAdapter(module);
    }

    public static StoryAdapter proxyProvideAdapter(StoryDetailModule instance) {
        return Preconditions.checkNotNull(instance.provideAdapter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
