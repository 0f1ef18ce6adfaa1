/*
 * Display-state callbacks implemented by both BaseActivity and BaseFragment.
 */
package vn.nordevik.ttvtranslate.base;

public interface StateView {

    void showMessage(String message);

    void hideLoading();

    void showError();

    void hideError();

    void showLoading();
}
