/*
 * Fetches the review feed in pages of 20 and passes the results to the review view. start() shows
 * a loading indicator, requests the first page and hands it to showFirstPage. loadPage(int)
 * requests a later page by offset and hands it to appendPage. Both enqueue the request
 * asynchronously through the shared API service and branch on the response status, where 1 means
 * success. The view reference is set once in the constructor and used from every callback.
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.FeedOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class ReviewPresenter implements ReviewContract.Presenter {
    private ReviewContract.ReviewView view;

    public ReviewPresenter(ReviewContract.ReviewView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    /**
     * start() loads the first page: 20 feeds from offset 0, both sent as strings. Status 1 shows
     * them; any other status or a network failure ends loading and shows the error.
     */
    @Override
    public void start() {
        view.showLoading();
        String limit = 20 + "";
        String start = 0 + "";

        Call<FeedOPO> call = ApplicationTVV.getInstance().getApiService().getFeed(limit, start );
        call.enqueue(new ApiCallback<FeedOPO>() {
            @Override
            public void onSuccess(String msg, Call<FeedOPO> call, Response<FeedOPO> response) {
                FeedOPO result = response.body();
                if(result.getStatus() == 1){
                    view.showFirstPage(result.getFeeds());
                } else {
                    view.finishLoading();
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<FeedOPO> call, Throwable throwable) {
                view.finishLoading();
                view.showError();
            }
        });
    }

    /**
     * start is the feed offset, sent as a string; it is the same parameter that start() fixes at
     * 0. Unlike start(), this shows no loading indicator and never calls finishLoading or
     * showError.
     */
    @Override
    public void loadPage(final int start) {
        String limit = 20 + "";
        Call<FeedOPO> call = ApplicationTVV.getInstance().getApiService().getFeed(limit, start + "");
        call.enqueue(new ApiCallback<FeedOPO>() {
            @Override
            public void onSuccess(String msg, Call<FeedOPO> call, Response<FeedOPO> response) {
                FeedOPO result = response.body();
                // Status 1 appends the feeds. Any other status, like a network failure below, is
                // reported only through onLoadError.
                if(result.getStatus() == 1){
                    view.appendPage(result.getFeeds());
                } else {
                    view.onLoadError();
                }
            }

            @Override
            public void onFailure(Call<FeedOPO> call, Throwable throwable) {
                view.onLoadError();
            }
        });

    }
}
