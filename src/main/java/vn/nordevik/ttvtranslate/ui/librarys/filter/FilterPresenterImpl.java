/*
 * Fetches filtered stories through the application's API service, 20 per page, and forwards the
 * results to the bound FilterView. loadFirstPage requests page 0 and delivers a replacement list,
 * while loadMoreStories requests a given page and delivers stories to append. Each method reports
 * failure through its own view callback. Both calls are enqueued, so results reach the view later,
 * in whatever order the responses arrive.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.FilterOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.Logger;

public class FilterPresenterImpl implements FilterContract.FilterPresenter {
    /**
     * The view is kept for the presenter's whole lifetime and receives every callback whenever a
     * response arrives.
     */
    private FilterContract.FilterView view;

    public FilterPresenterImpl(FilterContract.FilterView view){
        this.view = view;
    }

    @Override
    public void loadMoreStories(ArrayList<Integer> categoriesFilter, int rankFilter, int finishFilter,
                                int dateFilter, int typeFilter, int chapFilter, int page) {
        // The six filter values are sent in the order the API method declares them, followed by
        // the page size of 20 and the requested page index.
        Call<FilterOPO> call = ApplicationTVV.getInstance().getApiService()
                .filterStories(categoriesFilter, rankFilter, finishFilter, dateFilter, typeFilter, chapFilter, 20, page);
        call.enqueue(new ApiCallback<FilterOPO>() {
            @Override
            public void onSuccess(String name, Call<FilterOPO> call, Response<FilterOPO> response) {
                // Status 1 means success. Any other status, or an HTTP error with no body, is
                // treated like a network error: the view drops its loading row and rolls back its
                // page.
                if (response.body() == null) {
                    onError(call, null);
                    return;
                }
                if (response.body().getStatus() == 1){
                    FilterOPO opo = response.body();
                    Logger.logDebug("Status: " + opo.getStatus());
                    Logger.logDebug("Message: " + opo.getMessage());
                    // showStories appends the page and also removes the loading row that the
                    // fragment added before making the request.
                    view.showStories(opo.getStories());
                } else {
                    AppUtils.isNotEmpty(response.body().getMessage());
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(Call<FilterOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.onLoadMoreFailed();
            }
        });
    }

    @Override
    public void loadFirstPage(ArrayList<Integer> categoriesFilter, int rankFilter, int finishFilter,
                              int dateFilter, int typeFilter, int chapFilter) {

        // The loading state is hidden only on status 1. Another status, or an HTTP error with no
        // body, shows an error.
        view.showLoading();
        // Page 0 is always the first page; the fragment resets its own counter to 0 before asking
        // for a refresh.
        Call<FilterOPO> call = ApplicationTVV.getInstance().getApiService()
                .filterStories(categoriesFilter, rankFilter, finishFilter, dateFilter, typeFilter, chapFilter, 20, 0);
        call.enqueue(new ApiCallback<FilterOPO>() {
            @Override
            public void onSuccess(String name, Call<FilterOPO> call, Response<FilterOPO> response) {
                if (response.body() == null) {
                    // The throwable passed here is null, so onError must not dereference it.
                    onError(call, null);
                    return;
                }
                if (response.body().getStatus() == 1){
                    FilterOPO opo = response.body();
                    view.showRefreshedStories(opo.getStories());
                    view.hideLoading();
                } else {
                    view.showError();
                }
                // hideRefresh runs after either branch, so the pull-to-refresh indicator stops
                // whether or not the status was 1.
                view.hideRefresh();
            }

            @Override
            public void onError(Call<FilterOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.hideRefresh();
                view.showError();
            }
        });
    }

    /**
     * Nothing is cancelled or paused here; requests that are already enqueued still call back into
     * the view.
     */
    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }
}
