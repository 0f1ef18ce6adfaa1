/*
 * Wraps CommentModule.provideAdapter as a Dagger Factory of CommentAdapter. The static
 * proxyProvideAdapter, called by the comment injector, rejects a null adapter with an exception.
 * get and provide forward to it with the module field.
 */
package vn.nordevik.ttvtranslate.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.adapters.CommentAdapter;

public final class CommentAdapterFactory implements Factory<CommentAdapter> {
    private CommentModule module;

    @Override
    public CommentAdapter get() {
        return provide();
    }

    public CommentAdapter provide() {
        return proxyProvideAdapter(module);
    }

    public static CommentAdapter proxyProvideAdapter(CommentModule instance) {
        return Preconditions.checkNotNull(instance.provideAdapter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
