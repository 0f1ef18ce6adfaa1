/*
 * Wraps BookCaseModule.providePresenter as a Dagger Factory. The static proxyProvidePresenter is
 * the path the injector uses, and it throws when the module returns null. get and provide forward
 * to it with the module field.
 */
package vn.nordevik.ttvtranslate.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.Presenter;

public final class BookCasePresenterFactory implements Factory<Presenter> {
    private BookCaseModule module;

    @Override
    public Presenter get() {
        return provide();
    }

    public Presenter provide() {
        return proxyProvidePresenter(module);
    }

    public static Presenter proxyProvidePresenter(BookCaseModule instance) {
        return Preconditions.checkNotNull(instance.providePresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
