/*
 * Loads the chapter list and sends likes for the reader screen, reporting results back to the
 * view. Each request reports one of three outcomes. Status 1 hands the body to the view, another
 * status shows the server's message, and a null body or a network error shows a fixed retry
 * message.
 */
package vn.nordevik.ttvtranslate.ui.read;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.HashUtils;

/**
 * Loads the chapter list of the story being read and sends chapter likes.
 */
public class ReadPresenterImpl implements Presenter {
    /**
     * The callbacks call this view without checking whether the screen is still alive.
     */
    private ReadContract.ReadView view;

    public ReadPresenterImpl(ReadFrag view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    /**
     * Same request as the chapter list screen sends.
     */
    public void loadChapters(String storyId) {
        // The body carries the story id, "0", "all" and a SHA-256 signature of the remember token,
        // the same three values and a fixed string, concatenated in that order. For story id "15"
        // the hashed text is the token followed by "150all" and that string.
        String body = RequestBodies.buildDeltaAllBody(storyId, "0", "all", HashUtils.sha256(AppConstants.keyRememberToken + storyId + "0" + "all" + "API_SALT_PLACEHOLDER"));
        ApplicationTVV.getInstance().getApiService().getChapterList(body).enqueue(new ApiCallback<ChapterOPO>() {
            @Override
            public void onSuccess(String tag, Call<ChapterOPO> call, Response<ChapterOPO> response) {
                // A missing body is reported with a message rather than passed on, so showChapters
                // never gets null.
                if (response.body() == null) {
                    view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại: response null");
                } else if (response.body().getStatus() == 1) {
                    view.showChapters(response.body());
                } else {
                    view.showMessage(response.body().getMessage());
                }
            }

            @Override
            public void onError(Call<ChapterOPO> call, Throwable t) {
                // A network failure shows the same reload prompt, without the detail given for a
                // null body.
                view.showMessage("Lỗi tải dữ liệu, bạn hãy tải lại");
            }
        });
    }

    /**
     * payload is a like body; the view flips the like once the server accepts it.
     */
    public void sendLike(String payload) {
        // The payload is posted unchanged. Only status 1 reaches showLikeResult, and any other
        // outcome leaves the like state to the view.
        ApplicationTVV.getInstance().getApiService().postLikeUnlike(payload).enqueue(new ApiCallback<BaseOPO>() {
            @Override
            public void onSuccess(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                // A null body and a network error produce the same connection message.
                if (response.body() == null) {
                    view.showMessage("Lỗi kết nối, vui lòng thử lại");
                } else if (response.body().getStatus() == 1) {
                    view.showLikeResult(response.body());
                } else {
                    view.showMessage(response.body().getMessage());
                }
            }

            @Override
            public void onError(Call<BaseOPO> call, Throwable t) {
                view.showMessage("Lỗi kết nối, vui lòng thử lại");
            }
        });
    }
}
