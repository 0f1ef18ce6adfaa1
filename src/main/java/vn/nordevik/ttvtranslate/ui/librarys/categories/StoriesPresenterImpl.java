/*
 * Loads stories through the app's Retrofit API service and reports each outcome to the story list
 * view, keeping no state besides it. Category pages call getStoriesByType with "30", the page
 * number as text and the category. Other lists send a body built by RequestBodies that carries a
 * SHA-256 of the category, page, filter and start index with a fixed key string appended. The full
 * loads, refreshStories and loadFirstPage, show loading first. They end with hideRefreshing and
 * either showStories or showError. The further-page loads, loadMore and loadPage, answer with
 * appendStories or onLoadMoreError.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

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

public class StoriesPresenterImpl implements StoriesContract.StoriesPresenter {
    /**
     * Every callback below reports to this view.
     */
    private StoriesContract.StoriesView view;

    public StoriesPresenterImpl(StoriesContract.StoriesView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void loadMore(final String categoryId, int page, String filter, int startIndex) {
        Logger.logDebug("Load more");

        // The hash input joins the values without separators; for example, category "a", page 2,
        // filter "f" and index 0 give "a2f0", followed by the key string.
        String paramsSha256 = categoryId + page + filter + startIndex + "YOUR_API_SECRET";
        // The body carries the same four values plus their hash.
        String params = RequestBodies.buildSyncBody(categoryId, page, filter, startIndex,
                HashUtils.sha256(paramsSha256));
        Logger.logDebug("GetStories | Params: " + params);

        // enqueue runs the call in the background and delivers the callback on Android's main
        // thread, where the view can be changed.
        ApplicationTVV.getInstance().getApiService().getStories(params).enqueue(new Callback<StoriesOPO>() {
            @Override
            public void onResponse(Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // An HTTP error reply has no body: the page failed, as with no reply.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Only status 1 counts as success. The list is passed on even when empty, and
                // appendStories treats an empty page as the end of the list.
                if (response.body().getStatus() == 1) {
                    Logger.logDebug("Status: " + response.body().getStatus());
                    Logger.logDebug("Message: " + response.body().getMessage());
                    Logger.logDebug("Size story: " + response.body().getListStories().size());
                    view.appendStories(response.body().getListStories());
                } else {
                    AppUtils.isNotEmpty(response.body().getMessage());
                    // Any other status is handled like a network failure, so the view rolls the
                    // page back.
                    view.onLoadMoreError();
                }
            }

            @Override
            public void onFailure(Call<StoriesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                // t is null when this is reached from the missing-body case above.
                view.onLoadMoreError();
            }
        });
    }

    @Override
    public void refreshStories(String categoryId, int page, String filter, int startIndex) {
        // Loading shows before the request, and either hideLoading or showError follows in every
        // outcome.
        view.showLoading();

        String paramsSha256 = categoryId + page + filter + startIndex + "YOUR_API_SECRET";
        String params = RequestBodies.buildSyncBody(categoryId, page, filter, startIndex,
                HashUtils.sha256(paramsSha256));
        Logger.logDebug("GetStories | Params: " + params);

        ApplicationTVV.getInstance().getApiService().getStories(params).enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // An HTTP error reply has no body: the load failed, as with no reply.
                if (response.body() == null) {
                    onError(call, null);
                    return;
                }
                if (response.body().getStatus() == 1) {
                    Logger.logDebug("Status: " + response.body().getStatus());
                    Logger.logDebug("Message: " + response.body().getMessage());
                    Logger.logDebug("Size story: " + response.body().getListStories().size());
                    // showStories ignores an empty list, so an empty success keeps the old rows
                    // but still hides loading.
                    view.showStories(response.body().getListStories());
                    view.hideLoading();
                } else {
                    // Any other status is a failed load, with or without a message; the error
                    // replaces the loading state, and the refresh spinner stops below.
                    view.showError();
                }

                // Runs after both branches, so the swipe spinner stops whether or not the status
                // was 1.
                view.hideRefreshing();
            }

            @Override
            public void onError(Call<StoriesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");

                view.hideRefreshing();
                view.showError();
            }
        });
    }

    @Override
    public void loadFirstPage(String categoryId) {
        view.showLoading();

        // Always asks for page "0", matching the fragment resetting page to 0 before calling this.
        ApplicationTVV.getInstance().getApiService().getStoriesByType("30", String.valueOf(0), categoryId).
                enqueue(new ApiCallback<StoriesOPO>() {
                    @Override
                    public void onSuccess(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                        if (response.body() == null) {
                            onError(call, null);
                            return;
                        }
                        if (response.body().getStatus() == 1) {
                            Logger.logDebug("Status: " + response.body().getStatus());
                            Logger.logDebug("Message: " + response.body().getMessage());
                            Logger.logDebug("Size story: " + response.body().getListStories().size());
                            view.showStories(response.body().getListStories());
                            view.hideLoading();
                        } else {
                            // As in refreshStories, any status other than 1 shows the error state.
                            view.showError();
                        }

                        view.hideRefreshing();
                    }

                    @Override
                    public void onError(Call<StoriesOPO> call, Throwable t) {
                        Logger.logDebug("GetStories fail");

                        view.hideRefreshing();
                        view.showError();
                    }
                });
    }

    @Override
    public void loadPage(int page, String categoryId) {
        // Sends the page number that the fragment already raised, as text.
        ApplicationTVV.getInstance().getApiService().getStoriesByType("30", String.valueOf(page), categoryId).
                enqueue(new ApiCallback<StoriesOPO>() {
                    @Override
                    public void onSuccess(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                        if (response.body() == null) {
                            onError(call, null);
                            return;
                        }
                        if (response.body().getStatus() == 1) {
                            Logger.logDebug("Status: " + response.body().getStatus());
                            Logger.logDebug("Message: " + response.body().getMessage());
                            Logger.logDebug("Size story: " + response.body().getListStories().size());
                            view.appendStories(response.body().getListStories());
                        } else {
                            AppUtils.isNotEmpty(response.body().getMessage());
                            view.onLoadMoreError();
                        }
                    }

                    @Override
                    public void onError(Call<StoriesOPO> call, Throwable t) {
                        // Both a missing body and a failed call end here, and the view rolls the
                        // page back.
                        view.onLoadMoreError();
                    }
                });
    }
}
