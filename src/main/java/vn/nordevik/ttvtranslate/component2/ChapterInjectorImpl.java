/*
 * Supplies a ChapterFrag with a presenter and a chapter adapter, both built from one
 * ChapterModule. Callers go through builder(), setModule and build, then inject. Each inject asks
 * the module for new objects, and building the adapter also sets a layout manager on the module's
 * RecyclerView.
 */
package vn.nordevik.ttvtranslate.component2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.PresenterInjector;
import vn.nordevik.ttvtranslate.module.ChapterAdapterFactory;
import vn.nordevik.ttvtranslate.module.ChapterModule;
import vn.nordevik.ttvtranslate.module.ChapterPresenterFactory;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterAdapterInjector;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;

public final class ChapterInjectorImpl implements ChapterInjector {
    private final ChapterModule module;

    private ChapterInjectorImpl(ChapterModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ChapterFrag chapterFrag) {
        injectFragment(chapterFrag);
    }

    @CanIgnoreReturnValue
    private ChapterFrag injectFragment(ChapterFrag instance) {
        PresenterInjector.injectPresenter(instance, ChapterPresenterFactory.proxyProvidePresenter(module));
        // Runs after the presenter step. Getting the adapter configures the module's RecyclerView
        // as a side effect, so a repeated inject reconfigures it and replaces the adapter.
        ChapterAdapterInjector.injectAdapter(instance, ChapterAdapterFactory.proxyProvideAdapter(module));
        return instance;
    }

    public static final class Builder {
        private ChapterModule module;

        private Builder() {
        }

        public Builder setModule(ChapterModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ChapterInjector build() {
            // Fails here when setModule was never called, rather than later at injection.
            Preconditions.checkBuilderRequirement(module, ChapterModule.class);
            return new ChapterInjectorImpl(module);
        }
    }
}
