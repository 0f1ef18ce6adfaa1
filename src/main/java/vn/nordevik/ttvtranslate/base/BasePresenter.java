package vn.nordevik.ttvtranslate.base;

/**
 * Presenter of a contract-style screen; the same lifecycle as Presenter.
 */
public interface BasePresenter extends Presenter {
}
