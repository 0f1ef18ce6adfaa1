/*
 * Fetches forum threads from the app-wide API service and reports the results to the thread view.
 * start() shows loading and replaces the list with page 0, while loadPage() appends a later page.
 * Both requests run asynchronously and answer through ApiCallback.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.ThreadsOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class ForumPresenterImpl implements ForumContract.Presenter {
    private ForumContract.ThreadsView view;

    public ForumPresenterImpl(ForumContract.ThreadsView view) {
        this.view = view;
    }

    @Override
    public void stop() {
        //not implement
    }

    @Override
    public void start() {
        view.showLoading();
        // The first two arguments are the same fixed values in both requests; only the third, the
        // page, varies.
        ApplicationTVV.getInstance().getApiService().getThreads(2, 20, 0).enqueue(new ApiCallback<ThreadsOPO>() {
            @Override
            public void onSuccess(String msg, Call<ThreadsOPO> call, Response<ThreadsOPO> response) {
                ThreadsOPO threadsOPO = response.body();
                // Any status other than 1 counts as failure; onDataLoaded runs before showError so
                // the refresh and loading indicators stop first.
                if (threadsOPO.getStatus() == 1)
                    view.showThreads(threadsOPO.getThreads());
                else {
                    view.onDataLoaded();
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<ThreadsOPO> call, Throwable t) {
                view.onDataLoaded();
                view.showError();
            }
        });
    }

    @Override
    public void loadPage(int page) {
        ApplicationTVV.getInstance().getApiService().getThreads(2, 20, page).enqueue(new ApiCallback<ThreadsOPO>() {
            @Override
            public void onSuccess(String msg, Call<ThreadsOPO> call, Response<ThreadsOPO> response) {
                ThreadsOPO threadsOPO = response.body();
                // A failed page goes to showLoadMoreError instead of showError, keeping the
                // threads already shown.
                if (threadsOPO.getStatus() == 1)
                    view.appendThreads(threadsOPO.getThreads());
                else {
                    view.showLoadMoreError();
                }
            }

            @Override
            public void onFailure(Call<ThreadsOPO> call, Throwable t) {
                view.showLoadMoreError();
            }
        });
    }
}
