package vn.nordevik.ttvtranslate.ui.bookcase;

import vn.nordevik.ttvtranslate.base.Presenter;

/**
 * Presenter of the bookcase screen. The pages load their own lists, so start and stop do nothing.
 */
public class BookCasePresenter implements Presenter {

    private BookCaseFragment view;

    public BookCasePresenter(BookCaseFragment view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
