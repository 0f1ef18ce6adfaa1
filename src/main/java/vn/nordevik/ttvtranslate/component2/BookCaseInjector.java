/*
 * Declares the single inject call that supplies a BookCaseFragment's dependencies.
 */
package vn.nordevik.ttvtranslate.component2;

import vn.nordevik.ttvtranslate.ui.bookcase.BookCaseFragment;

public interface BookCaseInjector {
    void inject(BookCaseFragment bookCaseFragment);
}
