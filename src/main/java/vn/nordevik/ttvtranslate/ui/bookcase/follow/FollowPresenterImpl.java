/*
 * Runs the follow screen's two network calls through the shared ApiService: one uploads the
 * followed ids, the other downloads the followed stories and hands them to the view. Each method
 * stores its Call in a field, replacing the previous one, and stop cancels only the pending
 * upload. Upload results are only logged and fetch failures are ignored, so the view hears only
 * about a successful fetch that carries a list.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.follow;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.util.LogWrapper;

public class FollowPresenterImpl implements FollowContract.FollowPresenter {

    private FollowContract.FollowView view;
    private Call<StoriesOPO> fetchCall;
    /**
     * Latest upload call, kept so stop can cancel it.
     */
    private Call<BaseOPO> sendCall;

    public FollowPresenterImpl(FollowContract.FollowView view) {
        this.view = view;
    }

    @Override
    public void stop() {
        if (sendCall != null)
            sendCall.cancel();
    }

    @Override
    public void start() {

    }

    @Override
    public void sendFollowList(String IMEI, ArrayList<String> ids) {

        sendCall = ApplicationTVV.getInstance().getApiService().followStories(IMEI, ids);

        sendCall.enqueue(new ApiCallback<BaseOPO>() {
            @Override
            public void onSuccess(String msg, Call<BaseOPO> call, Response<BaseOPO> response) {

                LogWrapper.debug("sendListStoryFollow", "apiSendStoryFollow > Success");

            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {

                LogWrapper.debug("sendListStoryFollow", "apiSendStoryFollow > Fail");

            }
        });
    }

    @Override
    public void fetchFollowList(String body) {

        fetchCall = ApplicationTVV.getInstance().getApiService().getFollowedStories(body);

        fetchCall.enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String msg, Call<StoriesOPO> call, Response<StoriesOPO> response) {

                // An empty body or a missing story list ends here without calling the view, so the
                // screen keeps what it shows.
                if (response.body() == null) return;

                StoriesOPO responseData = response.body();

                if (responseData == null) return;

                if (responseData.getListStories() == null) return;

                view.onFollowListLoaded(responseData.getListStories());
            }

            // Failures are dropped silently; the view's list stays as it was.
            @Override
            public void onFailure(Call<StoriesOPO> call, Throwable t) {

            }
        });
    }
}
