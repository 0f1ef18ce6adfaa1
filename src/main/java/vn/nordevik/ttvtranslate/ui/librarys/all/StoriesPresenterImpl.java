/*
 * Fetches stories over Retrofit and reports them to the see-all view. refreshStories and
 * loadConverterStories load a first page: they show loading, replace the list through showStories,
 * and call completeRefresh in each outcome handled here, showing an error on a bad status, a null
 * body or a network error. loadMoreStories and loadStoriesPage fetch a later page: success goes to
 * appendStories and any failure to onLoadMoreFailed, with no loading or error state, because the
 * fragment's loading row stands for these. A status of 1 in the body is the only success in all
 * four.
 */
package vn.nordevik.ttvtranslate.ui.librarys.all;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.Logger;

public class StoriesPresenterImpl implements SeeAllContract.StoriesPresenter {
    private SeeAllContract.StoriesView view;

    /**
     * The view is kept for the presenter's whole life; start and stop leave it alone.
     */
    public StoriesPresenterImpl(SeeAllContract.StoriesView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void loadMoreStories(String mode, int page, String filter, int userId) {
        Logger.logDebug("Load more");

        // The hash covers mode, page, filter and userId joined in that order with a fixed suffix;
        // for example, mode "", page 2, filter null and user 0 give "2null0" before the suffix,
        // because Java joins null as "null".
        String signature = mode + page + filter + userId + "YOUR_API_SECRET";
        String hash = HashUtils.sha256(signature);
        String jsonBody = RequestBodies.buildSyncBody(mode, page, filter, userId, hash);

        Logger.logDebug("GetStories | Params: " + jsonBody);

        Call<StoriesOPO> call = ApplicationTVV.getInstance().getApiService().getStories(jsonBody);
        // A plain Retrofit Callback: an HTTP error comes back with a null body and a network error
        // lands in onFailure, and both undo the pending page.
        call.enqueue(new Callback<StoriesOPO>() {
            @Override
            public void onResponse(Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        StoriesOPO storiesOPO = response.body();
                        Logger.logDebug("Status: " + storiesOPO.getStatus());
                        Logger.logDebug("Message: " + storiesOPO.getMessage());
                        Logger.logDebug("Size story: " + storiesOPO.getListStories().size());

                        view.appendStories(storiesOPO.getListStories());
                    } else {
                        AppUtils.isNotEmpty(response.body().getMessage());
                        view.onLoadMoreFailed();
                    }
                } else {
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onFailure(Call<StoriesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.onLoadMoreFailed();
            }
        });
    }

    @Override
    public void refreshStories(String mode, int page, String filter, int userId) {
        view.showLoading();
        // Signed the same way as loadMoreStories, with the page the caller passes.
        String signature = mode + page + filter + userId + "YOUR_API_SECRET";
        String hash = HashUtils.sha256(signature);
        String jsonBody = RequestBodies.buildSyncBody(mode, page, filter, userId, hash);

        Logger.logDebug("GetStories | Params: " + jsonBody);

        Call<StoriesOPO> call = ApplicationTVV.getInstance().getApiService().getStories(jsonBody);
        call.enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String route, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        StoriesOPO storiesOPO = response.body();
                        Logger.logDebug("Status: " + storiesOPO.getStatus());
                        Logger.logDebug("Message: " + storiesOPO.getMessage());
                        Logger.logDebug("Size story: " + storiesOPO.getListStories().size());

                        view.showStories(storiesOPO.getListStories());
                        // Called after showStories, so an empty answer still clears an earlier
                        // error while the old stories stay on screen.
                        view.hideError();
                    } else {
                        // Any other status is a failed load, with or without a message.
                        view.showError();
                    }
                    // The spinner is stopped in both branches of onSuccess and in onError.
                    view.completeRefresh();
                } else {
                    // A null body on a first-page load is a failed load, not a failed next page.
                    view.completeRefresh();
                    view.showError();
                }
            }

            @Override
            public void onError(Call<StoriesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.completeRefresh();
                view.showError();
            }
        });
    }

    @Override
    public void loadConverterStories(String prefix) {
        view.showLoading();
        // Always asks for page 0 with the given prefix; the fragment passes its filter here and
        // pages on with loadStoriesPage.
        Call<StoriesOPO> call = ApplicationTVV.getInstance().getApiService().getConverterStories(30, 0, prefix);
        call.enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String route, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        StoriesOPO storiesOPO = response.body();
                        Logger.logDebug("Status: " + storiesOPO.getStatus());
                        Logger.logDebug("Message: " + storiesOPO.getMessage());
                        Logger.logDebug("Size story: " + storiesOPO.getListStories().size());

                        view.showStories(storiesOPO.getListStories());
                        view.hideError();
                    } else {
                        view.showError();
                    }
                    view.completeRefresh();
                } else {
                    view.completeRefresh();
                    view.showError();
                }
            }

            @Override
            public void onError(Call<StoriesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.completeRefresh();
                view.showError();
            }
        });
    }

    @Override
    public void loadStoriesPage(int page, String filter) {
        // No showLoading here, because the fragment has already appended its loading row for this
        // page.
        Call<StoriesOPO> call = ApplicationTVV.getInstance().getApiService().getConverterStories(30, page, filter);
        call.enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String route, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        StoriesOPO storiesOPO = response.body();
                        Logger.logDebug("Status: " + storiesOPO.getStatus());
                        Logger.logDebug("Message: " + storiesOPO.getMessage());
                        Logger.logDebug("Size story: " + storiesOPO.getListStories().size());

                        view.appendStories(storiesOPO.getListStories());
                    } else {
                        AppUtils.isNotEmpty(response.body().getMessage());
                        view.onLoadMoreFailed();
                    }

                } else {
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(Call<StoriesOPO> call, Throwable t) {
                // A network error undoes the pending page the same way a bad status does.
                view.onLoadMoreFailed();
            }
        });
    }
}
