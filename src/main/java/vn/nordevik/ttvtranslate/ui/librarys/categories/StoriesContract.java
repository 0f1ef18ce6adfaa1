/*
 * Pairs the view and presenter of a story list. The presenter loads a first page or further pages
 * and answers through showStories for a full replacement, appendStories for an added page,
 * onLoadMoreError when that page failed, and hideRefreshing after a full load.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Story;

public class StoriesContract {
    public interface StoriesView extends StateView {
        void showStories(List<Story> stories);

        void appendStories(List<Story> stories);

        void onLoadMoreError();

        void hideRefreshing();

        @Override
        void hideLoading();

        @Override
        void showError();

        @Override
        void showLoading();
    }

    public interface StoriesPresenter extends Presenter {
        void refreshStories(String categoryId, int page, String filter, int startIndex);

        void loadFirstPage(String categoryId);

        void loadPage(int page, String categoryId);

        void loadMore(String categoryId, int page, String filter, int startIndex);
    }
}
