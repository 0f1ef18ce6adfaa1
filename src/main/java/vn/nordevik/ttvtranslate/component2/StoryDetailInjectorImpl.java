/*
 * Equips a StoryDetailFrag with a presenter tied to a story id and with a StoryAdapter for a
 * horizontal list, both taken from one StoryDetailModule. After builder(), setModule and build,
 * inject calls the module once per dependency. Each injection therefore gets new objects and
 * re-applies a horizontal layout manager to the module's RecyclerView.
 */
package vn.nordevik.ttvtranslate.component2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.PresenterInjector;
import vn.nordevik.ttvtranslate.module.StoryDetailAdapterFactory;
import vn.nordevik.ttvtranslate.module.StoryDetailModule;
import vn.nordevik.ttvtranslate.module.StoryDetailPresenterFactory;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAdapterBinder;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFrag;

public final class StoryDetailInjectorImpl implements StoryDetailInjector {
    private final StoryDetailModule module;

    private StoryDetailInjectorImpl(StoryDetailModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(StoryDetailFrag storyDetailFrag) {
        injectFragment(storyDetailFrag);
    }

    @CanIgnoreReturnValue
    private StoryDetailFrag injectFragment(StoryDetailFrag instance) {
        PresenterInjector.injectPresenter(instance, StoryDetailPresenterFactory.proxyProvidePresenter(module));
        // The adapter reaches the fragment through StoryDetailAdapterBinder. The presenter goes
        // through the PresenterInjector that every injector here shares.
        StoryDetailAdapterBinder.bindAdapter(instance, StoryDetailAdapterFactory.proxyProvideAdapter(module));
        return instance;
    }

    public static final class Builder {
        private StoryDetailModule module;

        private Builder() {
        }

        public Builder setModule(StoryDetailModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public StoryDetailInjector build() {
            Preconditions.checkBuilderRequirement(module, StoryDetailModule.class);
            // The builder keeps its module after build, so further build calls yield more
            // injectors over the same module.
            return new StoryDetailInjectorImpl(module);
        }
    }
}
