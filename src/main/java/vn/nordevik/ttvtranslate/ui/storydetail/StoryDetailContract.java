/*
 * Declares the view and presenter types that the story-detail screen and its presenter use to talk
 * to each other.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.api.AllModel;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;

public class StoryDetailContract {

    public interface StoryDetailView extends StateView {
        void showStoryDetail(AllModel storyDetail) ;
        /**
         * The presenter calls this with a like or unlike response only after the server reports
         * status 1.
         */
        void showLikeResult(BaseOPO result);
    }

    interface StoryDetailPresenter extends Presenter {

    }
}
