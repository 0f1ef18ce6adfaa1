package vn.nordevik.ttvtranslate.ui.bookcase;

import vn.nordevik.ttvtranslate.base.Presenter;

/**
 * Presenter of the bookcase screen. The pages load their own lists, so start and stop do nothing.
 */
public class BookCasePresenter implements Presenter {

    /**
     * The view is not kept, so nothing here calls back into the fragment.
     */
    public BookCasePresenter(BookCaseFragment view) {
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }
}
