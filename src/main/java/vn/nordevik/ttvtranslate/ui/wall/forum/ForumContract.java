/*
 * Pairs the forum list view, which receives a replacement or appended thread list plus loading,
 * error and load-more-error signals, with a presenter that can also fetch a page by number.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import java.util.List;

import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Thread;

public class ForumContract {
    public interface ThreadsView extends StateView {

        void showThreads(List<Thread> threads);

        void appendThreads(List<Thread> threads);

        @Override
        void showError();

        @Override
        void showLoading();

        void showLoadMoreError();

        void onDataLoaded();
    }

    public interface Presenter extends vn.nordevik.ttvtranslate.base.Presenter {
        void loadPage(int page);
    }
}
