/*
 * Builds a presenter from a BookCaseModule and hands it to a BookCaseFragment. Callers go through
 * builder(), setModule and build, then call inject. The module stored at build time is reused for
 * every injection, and each inject asks it for a fresh presenter.
 */
package vn.nordevik.ttvtranslate.component2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.PresenterInjector;
import vn.nordevik.ttvtranslate.module.BookCasePresenterFactory;
import vn.nordevik.ttvtranslate.module.BookCaseModule;
import vn.nordevik.ttvtranslate.ui.bookcase.BookCaseFragment;

public final class BookCaseInjectorImpl implements BookCaseInjector {
    private final BookCaseModule module;

    private BookCaseInjectorImpl(BookCaseModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BookCaseFragment bookCaseFragment) {
        injectFragment(bookCaseFragment);
    }

    @CanIgnoreReturnValue
    private BookCaseFragment injectFragment(BookCaseFragment instance) {
        // The presenter is built from the module's own fragment, not from the instance passed in,
        // so it matches only when both are the same fragment.
        PresenterInjector.injectPresenter(instance, BookCasePresenterFactory.proxyProvidePresenter(module));
        return instance;
    }

    public static final class Builder {
        private BookCaseModule module;

        private Builder() {
        }

        public Builder setModule(BookCaseModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public BookCaseInjector build() {
            // Fails at build time when setModule was never called, so inject never runs against a
            // null module.
            Preconditions.checkBuilderRequirement(module, BookCaseModule.class);
            return new BookCaseInjectorImpl(module);
        }
    }
}
