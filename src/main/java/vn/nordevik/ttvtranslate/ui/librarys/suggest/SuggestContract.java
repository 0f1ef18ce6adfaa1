/*
 * Declares the contract between the suggested-stories screen and its presenter: the presenter
 * loads stories for a mode, and the view shows them along with its loading, error and refresh
 * states.
 */
package vn.nordevik.ttvtranslate.ui.librarys.suggest;

import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Story;

public class SuggestContract {


    public interface SuggestPresenter extends Presenter {
        void loadStories(int mode);
    }

    public interface SuggestView extends StateView {

        void hideRefresh();

        void showStories(List<Story> storyList);

        @Override
        void hideLoading();

        @Override
        void showError();

        @Override
        void showLoading();

    }
}
