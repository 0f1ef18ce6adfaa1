/*
 * Paging contract for the review list: the presenter loads a page by number, and the view shows a
 * first page, appends a later one, or handles a load error.
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import java.util.List;

import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Feeds;

public class ReviewContract {

    public interface Presenter extends vn.nordevik.ttvtranslate.base.Presenter {
        void loadPage(int page);
    }

    public interface ReviewView extends StateView {

        void showFirstPage(List<Feeds> items);

        void appendPage(List<Feeds> items);

        @Override
        void showLoading();

        @Override
        void showError();

        void onLoadError();

        void finishLoading();
    }
}
