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
    public void start() {

    }

    /**
     * stop() loads the first page: 20 feeds from offset 0, both sent as strings. Status 1 shows
     * them; any other status or a network failure ends loading and shows the error.
     */
    @Override
    public void stop() {
        view.showLoading();
        String limist = 20 + "";
        String start = 0 + "";

        Call<FeedOPO> call = ApplicationTVV.getInstance().getApiService().getFeed(limist, start );
        call.enqueue(new ApiCallback<FeedOPO>() {
            @Override
            public void onSuccess(String msg, Call<FeedOPO> callbr, Response<FeedOPO> response) {
                FeedOPO s = response.body();
                // Only status 1 counts as success. This branch calls showFirstPage without
                // finishLoading, so the view must end its loading state itself.
                if(s.getStatus() == 1){
                    view.showFirstPage(s.getFeeds());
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
     * Requests 20 feeds starting at the given offset and appends them. Failures go to onLoadError,
     * not showError, so the pages already shown stay on screen.
     */
    @Override
    public void loadPage(final int start) {
        String limist = 20 + "";
        Call<FeedOPO> call = ApplicationTVV.getInstance().getApiService().getFeed(limist, start + "");
        call.enqueue(new ApiCallback<FeedOPO>() {
            @Override
            public void onSuccess(String msg, Call<FeedOPO> callbr, Response<FeedOPO> response) {
                FeedOPO s = response.body();
                if(s.getStatus() == 1){
                    view.appendPage(s.getFeeds());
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
