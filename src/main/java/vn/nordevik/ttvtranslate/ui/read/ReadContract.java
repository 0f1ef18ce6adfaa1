package vn.nordevik.ttvtranslate.ui.read;

import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;

/**
 * View interface for the reader screen.
 */
public class ReadContract {
    /**
     * Both callbacks fire only on status 1. Every failure reaches the view through showMessage
     * instead.
     */
    public interface ReadView extends StateView {
        /**
         * Called with the chapter list of the story, for a response whose status is 1.
         */
        void showChapters(ChapterOPO chapterOPO);

        /**
         * Called once a like or unlike request has succeeded.
         */
        void showLikeResult(BaseOPO result);
    }
}
