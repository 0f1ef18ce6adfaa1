/*
 * Pairs the view and presenter interfaces of the filtered story list. The presenter fetches pages
 * for a set of filter values and reports back through the view's list, refresh, loading, load-more
 * failure and error callbacks.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Story;

public class FilterContract {
    public interface FilterView extends StateView {
        void hideRefresh();

        void showStories(List<Story> storyList);

        void showRefreshedStories(List<Story> storyList);

        @Override
        void hideLoading();

        void onLoadMoreFailed();

        @Override
        void showError();

        @Override
        void showLoading();
    }

    public interface FilterPresenter extends Presenter {

        /**
         * The page argument selects which page to fetch; the fragment starts its count at 0 for
         * the first page and raises it before each call here.
         */
        void loadMoreStories(ArrayList<Integer> categoriesFilter, int rankFilter,
                                    int finishFilter,int dateFilter, int typeFilter, int chapFilter, int page);

        void loadFirstPage(ArrayList<Integer> categoriesFilter, int rankFilter,
                           int finishFilter,int dateFilter, int typeFilter, int chapFilter);
    }
}
