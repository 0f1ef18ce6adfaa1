/*
 * Declares the chapter screen's view and presenter roles, where the view also gets the StateView
 * loading and error calls and receives a loaded ChapterOPO through showChapters.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;

public class ChapterContract {
    public interface ChapterView extends StateView {
        void showChapters(ChapterOPO chapters);
    }

    interface ChapterPresenter extends Presenter {
    }
}
