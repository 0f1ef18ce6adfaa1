/*
 * Pairs an empty view interface, built on StateView, with an empty presenter interface for the
 * general screen.
 */
package vn.nordevik.ttvtranslate.ui.general;

import vn.nordevik.ttvtranslate.base.BasePresenter;
import vn.nordevik.ttvtranslate.base.StateView;

public class GeneralContract {

    interface View extends StateView {

    }

    interface Presenter extends BasePresenter {
    }
}
