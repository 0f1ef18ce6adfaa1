/*
 * Runs the comment screen's three network calls through the application's Retrofit service and
 * reports each result to the CommentView. loadComments fetches a page unless the presenter was
 * created for a parent comment's replies. postComment sends a new comment, and likeComment sends a
 * like toggle. The callbacks run asynchronously and share the hasLoaded flag, which limits the
 * loading indicator to the first fetch.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class CommentPresenterImpl implements CommentContract.CommentPresenter {
    private CommentContract.CommentView view;
    private String keyword;
    private Comment comment;
    /**
     * Becomes true once a request is sent; until then, each loadComments call shows the loading
     * indicator.
     */
    boolean hasLoaded;

    public CommentPresenterImpl(CommentContract.CommentView view, String keyword, Comment comment) {
        this.view = view;
        this.keyword = keyword;
        this.comment = comment;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    protected void loadComments(String params) {
        if (!hasLoaded)
            view.showLoading();
        // Replies of a given comment are already present, nothing to fetch
        if (comment != null) {
            view.hideLoading();
            return;
        }
        hasLoaded = true;
        Call<CommentOPO> call = ApplicationTVV.getInstance().getApiService().getComments(params);
        call.enqueue(new ApiCallback<CommentOPO>() {
            @Override
            public void onSuccess(String message, Call<CommentOPO> call, Response<CommentOPO> response) {
                CommentOPO commentOPO = response.body();
                if (view == null) return;
                // A non-null body reaches showComments, which also stops the list indicators; a
                // missing body shows the error state instead.
                if (commentOPO != null) {
                    view.showComments(commentOPO);
                } else if (hasLoaded) view.showError();
                else view.hideError();
                // Runs after either branch, so the loading indicator ends whether or not a body
                // arrived.
                view.hideLoading();
            }

            @Override
            public void onError(Call<CommentOPO> call, Throwable t) {
                if (view == null) return;
                if (hasLoaded)
                    view.showError();
                else view.hideError();
            }
        });
    }

    public void postComment(String params) {
        Call<CommentOPO> call = ApplicationTVV.getInstance().getApiService().postComment(params);
        call.enqueue(new Callback<CommentOPO>() {
            @Override
            public void onResponse(Call<CommentOPO> call, Response<CommentOPO> response) {
                CommentOPO commentOPO = response.body();
                if (view == null) return;
                // Only status 1 adds the comment; any other reply enables the send button again.
                if (commentOPO != null && commentOPO.getStatus() == 1)
                    view.showNewComment(commentOPO);
                else view.onSendFailed();
            }

            @Override
            public void onFailure(Call<CommentOPO> call, Throwable t) {
                Log.d("Fail", "Fail");
                view.onSendFailed();
            }
        });
    }

    /**
     * The comment is captured so the view can update that same object once the server confirms.
     */
    public void likeComment(String body, final Comment comment) {
        Call<BaseOPO> call = ApplicationTVV.getInstance().getApiService().postLikeUnlike(body);
        call.enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {
                BaseOPO baseOPO = response.body();
                if (view == null) return;
                // Only status 1 reaches the view; any other reply, or a failure, leaves the
                // comment's like state unchanged.
                if (baseOPO != null && baseOPO.getStatus() == 1)
                    view.onLikeResult(baseOPO, comment);
            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {

            }
        });
    }
}
