/*
 * Pairs the notification screen's view with its presenter. The presenter loads pages and marks
 * items read, and answers through the view's methods for replacing or appending rows, the badge
 * count, load errors and ending the loading state.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.notify;

import android.content.Context;

import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Notify;

public class NotifyContract {
    public interface NotifyView extends StateView {
        void completeLoading();

        void  showBadge(int numberNotify);

        void appendNotifies(List<Notify> listNotifies);

        void setNotifies(List<Notify> listNotifies);

        void onLoadError();

        @Override
        void hideLoading();

        Context getContext();

        @Override
        void showError();
    }

    public interface NotifyPresenter extends  Presenter{
        void loadMore(int limit,int page);

        /**
         * The fragment passes all as 1 to mark everything, and otherwise passes one id.
         */
        void markRead(int id,int type,int all);

        void refresh(int limit,int page);
    }
}
