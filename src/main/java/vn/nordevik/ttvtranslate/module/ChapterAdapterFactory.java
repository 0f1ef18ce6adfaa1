/*
 * Wraps ChapterModule.provideAdapter as a Dagger Factory of ChapterAdapter. The static
 * proxyProvideAdapter, used by the chapter injector, turns a null adapter into an exception. get
 * and provide forward to it with the module field.
 */
package vn.nordevik.ttvtranslate.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;

public final class ChapterAdapterFactory implements Factory<ChapterAdapter> {
    private ChapterModule module;

    @Override
    public ChapterAdapter get() {
        return provide();
    }

    public ChapterAdapter provide() {
        return proxyProvideAdapter(module);
    }

    public static ChapterAdapter proxyProvideAdapter(ChapterModule instance) {
        return Preconditions.checkNotNull(instance.provideAdapter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
