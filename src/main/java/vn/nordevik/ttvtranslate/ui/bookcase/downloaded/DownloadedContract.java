/*
 * Contract for the downloaded list: its presenter and view add nothing to the base Presenter and
 * StateView types.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.downloaded;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;

public class DownloadedContract {

    public interface DownloadedPresenter extends Presenter {}

    public interface DownloadedView extends StateView {}
}
