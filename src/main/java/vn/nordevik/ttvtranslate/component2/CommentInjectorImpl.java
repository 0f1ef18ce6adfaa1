/*
 * Supplies a CommentFrag with a comment presenter and a CommentAdapter, both produced by a single
 * CommentModule. Use builder(), setModule and build, then inject. Every inject call creates a new
 * presenter and a new adapter. The adapter step also sets up the module's XRecyclerView: its
 * layout, progress styles and pull-to-refresh.
 */
package vn.nordevik.ttvtranslate.component2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import vn.nordevik.ttvtranslate.base.PresenterInjector;
import vn.nordevik.ttvtranslate.module.CommentAdapterFactory;
import vn.nordevik.ttvtranslate.module.CommentModule;
import vn.nordevik.ttvtranslate.module.CommentPresenterFactory;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.comment.CommentFragInjector;

public final class CommentInjectorImpl implements CommentInjector {
    private final CommentModule module;

    private CommentInjectorImpl(CommentModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CommentFrag commentFrag) {
        injectFragment(commentFrag);
    }

    @CanIgnoreReturnValue
    private CommentFrag injectFragment(CommentFrag instance) {
        PresenterInjector.injectPresenter(instance, CommentPresenterFactory.proxyProvidePresenter(module));
        // The adapter wraps the module's XRecyclerView, which the module configures before
        // constructing the adapter.
        CommentFragInjector.injectAdapter(instance, CommentAdapterFactory.proxyProvideAdapter(module));
        return instance;
    }

    public static final class Builder {
        private CommentModule module;

        private Builder() {
        }

        public Builder setModule(CommentModule module) {
            // Rejects a null module immediately, so build only has to catch the case where the
            // module was never set.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public CommentInjector build() {
            Preconditions.checkBuilderRequirement(module, CommentModule.class);
            return new CommentInjectorImpl(module);
        }
    }
}
