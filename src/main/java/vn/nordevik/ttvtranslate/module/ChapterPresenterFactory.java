/*
 * Wraps ChapterModule.providePresenter as a Dagger Factory. proxyProvidePresenter is the static
 * path the chapter injector calls, and it throws on a null presenter. get and provide forward to
 * it with the module field.
 */
package vn.nordevik.ttvtranslate.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.Presenter;

public final class ChapterPresenterFactory implements Factory<Presenter> {
    private ChapterModule module;

    @Override
    public Presenter get() {
        return provide();
    }

    public Presenter provide() {
        return proxyProvidePresenter(module);
    }

    public static Presenter proxyProvidePresenter(ChapterModule instance) {
        return Preconditions.checkNotNull(instance.providePresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
