/*
 * Holds a BookCaseFragment and returns a new BookCasePresenter for it on each providePresenter
 * call, typed as the base Presenter.
 */
package vn.nordevik.ttvtranslate.module;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.ui.bookcase.BookCaseFragment;
import vn.nordevik.ttvtranslate.ui.bookcase.BookCasePresenter;

public class BookCaseModule {

    private final BookCaseFragment fragment;

    public BookCaseModule(BookCaseFragment fragment) {
        this.fragment = fragment;
    }

    public Presenter providePresenter() {
        return new BookCasePresenter(fragment);
    }
}
