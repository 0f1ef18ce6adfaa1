/*
 * Defines the two sides of the see-all story list: a view that replaces its stories, appends a
 * further page, ends the pull-to-refresh spinner and undoes a failed next page, and a presenter
 * that loads by mode, filter and user or by converter prefix.
 */
package vn.nordevik.ttvtranslate.ui.librarys.all;

import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Story;

public class SeeAllContract {
    public interface StoriesView extends StateView {
        void completeRefresh();

        void appendStories(List<Story> stories);

        void showStories(List<Story> stories);

        void onLoadMoreFailed();

        @Override
        void hideError();

        @Override
        void showError();

        @Override
        void showLoading();
    }

    public interface StoriesPresenter extends Presenter {
        /**
         * page counts from 0.
         */
        void loadMoreStories(String mode, int page, String filter, int userId);

        void refreshStories(String mode, int page, String filter, int userId);

        void loadConverterStories(String prefix);

        /**
         * Next-page call of the converter path, whose first page comes from loadConverterStories.
         */
        void loadStoriesPage(int page, String filter);
    }
}
