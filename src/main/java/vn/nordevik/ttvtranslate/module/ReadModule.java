/*
 * Holds a ReadFrag and returns a new ReadPresenterImpl bound to it whenever providePresenter is
 * called.
 */
package vn.nordevik.ttvtranslate.module;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.ui.read.ReadFrag;
import vn.nordevik.ttvtranslate.ui.read.ReadPresenterImpl;

public class ReadModule {

    private final ReadFrag fragment;

    public ReadModule(ReadFrag fragment) {
        this.fragment = fragment;
    }

    public Presenter providePresenter() {
        return new ReadPresenterImpl(fragment);
    }
}
