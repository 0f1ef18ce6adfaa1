/*
 * Loads suggested stories for a mode through the app's API service and reports the outcome to the
 * view it was built with. Each call shows loading and queues the request. The callback then either
 * passes the stories on and hides loading, or shows the error.
 */
package vn.nordevik.ttvtranslate.ui.librarys.suggest;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.util.Logger;

public class SuggestPresenterImpl implements SuggestContract.SuggestPresenter {

    private SuggestContract.SuggestView view;

    public SuggestPresenterImpl(SuggestContract.SuggestView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void loadStories(int mode) {
        view.showLoading();
        ApplicationTVV.getInstance().getApiService()
                .getSuggestedStories(mode)
                .enqueue(new ApiCallback<StoriesOPO>() {
                    @Override
                    public void onSuccess(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                        // A response without a body is treated as an error.
                        if (response.body() != null) {
                            // Only status 1 counts as success; any other status, with or without
                            // a message, shows the error in place of the loading state.
                            if (response.body().getStatus() == 1) {
                                final StoriesOPO storiesOPO = response.body();
                                // Stories are handed over before loading is hidden, and
                                // showStories itself ignores an empty list.
                                view.showStories(storiesOPO.getListStories());
                                view.hideLoading();
                            } else {
                                view.showError();
                            }
                            view.hideRefresh();
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void onError(Call<StoriesOPO> call, Throwable t) {
                        Logger.logDebug("GetStories fail");
                        // On a failed call the refresh indicator is cleared before the error is
                        // shown, so the swipe spinner stops too.
                        view.hideRefresh();
                        view.showError();
                    }
                });
    }
}
