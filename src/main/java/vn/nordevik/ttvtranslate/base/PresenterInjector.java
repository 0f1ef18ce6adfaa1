/*
 * Sets a fragment's presenter field directly, as an alternative to @Inject field injection.
 */
package vn.nordevik.ttvtranslate.base;

public final class PresenterInjector<T extends Presenter>{
    public static<T extends Presenter> void injectPresenter (BaseFragment<T> fragment, T presenter) {
        fragment.presenter = presenter;
    }
}
