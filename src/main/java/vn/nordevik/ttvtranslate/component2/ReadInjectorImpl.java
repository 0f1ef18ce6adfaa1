/*
 * Gives a ReadFrag its presenter, created from a ReadModule that holds the fragment the presenter
 * is bound to. Setup order is builder(), setModule, build, then inject. Inject may be called
 * repeatedly and creates a new presenter each time.
 */
package vn.nordevik.ttvtranslate.component2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.PresenterInjector;
import vn.nordevik.ttvtranslate.module.ReadModule;
import vn.nordevik.ttvtranslate.module.ReadPresenterFactory;
import vn.nordevik.ttvtranslate.ui.read.ReadFrag;

public final class ReadInjectorImpl implements ReadInjector {
    private final ReadModule module;

    private ReadInjectorImpl(ReadModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ReadFrag readFrag) {
        injectFragment(readFrag);
    }

    @CanIgnoreReturnValue
    private ReadFrag injectFragment(ReadFrag instance) {
        // If the module's providePresenter returns null, the proxy throws here instead of storing
        // null in the fragment.
        PresenterInjector.injectPresenter(instance, ReadPresenterFactory.proxyProvidePresenter(module));
        return instance;
    }

    public static final class Builder {
        private ReadModule module;

        private Builder() {
        }

        public Builder setModule(ReadModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ReadInjector build() {
            // Fails when no module was set.
            Preconditions.checkBuilderRequirement(module, ReadModule.class);
            return new ReadInjectorImpl(module);
        }
    }
}
