/*
 * Loads one story's details for the detail screen and sends follow and like requests, all as
 * asynchronous Retrofit calls through the application's shared API service. start fetches the
 * story by the id given to the constructor and moves the view through loading, content, message
 * and error states; stop does nothing. sendStoryFollows only logs its outcome, while sendLike
 * passes a successful result to the view.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.models.api.AllModel;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;

public class StoryDetailPresenterImpl implements StoryDetailContract.StoryDetailPresenter {

    private StoryDetailContract.StoryDetailView view;
    private String storyId;
    /**
     * Both view and storyId are kept for the presenter's lifetime; a null storyId makes start do
     * nothing.
     */
    public StoryDetailPresenterImpl(StoryDetailContract.StoryDetailView view, String storyId) {
        this.view = view;
        this.storyId = storyId;
    }

    @Override
    public void start() {
        Log.d("getData", "getData StoryDetail");
        // Without a story id no request is sent and no loading state is shown.
        if(storyId == null) return;

        view.showLoading();

        if (view == null) return;

        // The call is queued, so the callbacks run later, and each of them checks view again
        // before using it.
        Call<AllModel> allModelCall = ApplicationTVV.getInstance().getApiService().getAuthorStories(storyId);
        allModelCall.enqueue(new ApiCallback<AllModel>() {
            @Override
            public void onSuccess(String tag, Call<AllModel> call, Response<AllModel> response) {

                if (view == null) return;
                if (response.body() == null) {
                    view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại: response null");
                    view.showError();
                    return;
                }

                // Status 1 counts as success; any other value is treated as a server-side failure,
                // even though the HTTP call returned a body.
                if (response.body().getStatus() == 1) {

                    AllModel allModel = response.body();
                    if(allModel != null)
                        view.showStoryDetail(allModel);
                    // Loading is hidden only on this path; the failure paths call showError
                    // instead.
                    view.hideLoading();

                } else {
                    // A failure status shows the error state, with the server's message when it
                    // sends one.
                    if (AppUtils.isNotEmpty(response.body().getMessage())) {
                        view.showMessage(response.body().getMessage());
                    }
                    view.showError();
                }

            }

            @Override
            public void onError(Call<AllModel> call, Throwable t) {
                if (view == null) return;
                // A network or conversion failure shows a fixed reload message followed by the
                // error state.
                view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại: onMyFailure");
                view.showError();
            }
        });
    }

    @Override
    public void stop() {

    }

    /**
     * Sends the device id with the list of followed story ids; the result is only logged and never
     * reaches the view.
     */
    public void sendStoryFollows(String deviceId, ArrayList<String> arrStoryFollows) {
        Call<BaseOPO> apiStoryFollow = ApplicationTVV.getInstance().getApiService().followStories(deviceId, arrStoryFollows);
        apiStoryFollow.enqueue(new ApiCallback<BaseOPO>() {
            @Override
            public void onSuccess(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                LogWrapper.debug("sendListStoryFollow", "apiSendStoryFollow > Success");
            }

            @Override
            public void onError(Call<BaseOPO> call, Throwable t) {
                LogWrapper.debug("sendListStoryFollow", "apiSendStoryFollow > Fail");
            }
        });

    }

    public void sendLike(String body) {
        Call<BaseOPO> apiStoryStatus = ApplicationTVV.getInstance().getApiService().postLikeUnlike(body);
        // Uses a plain Retrofit Callback: the view hears back only when the body is present with
        // status 1, and failures are dropped without notice.
        apiStoryStatus.enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {
                BaseOPO result = response.body();
                if (result != null && result.getStatus() == 1) {
                    view.showLikeResult(result);
                }
            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {

            }
        });
    }
}
