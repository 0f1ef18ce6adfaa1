/*
 * Loads, posts and likes comments on a forum post over Retrofit and reports each result to the
 * ForumView. Each kind of request is kept in its own field so stop() can cancel whichever is still
 * pending. A new request of the same kind overwrites its field, so only the latest one of each
 * kind can be cancelled. The loading dialog is shown only by loadComments, yet both comment
 * callbacks dismiss it. Every callback writes to the view passed to the constructor without
 * checking it for null.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.Logger;

public class PostDetailPresenter implements ForumContract.ForumPresenter {

    private ForumContract.ForumView view;
    /**
     * Pending comment-page request, replaced each time loadComments runs.
     */
    private Call<CommentOPO> commentsCall;
    /**
     * Despite its name, this holds the request started by postComment.
     */
    private Call<CommentOPO> repliesCall;
    /**
     * Pending like request; a like cancelled by stop() still reaches onFailure and logs the
     * failure line.
     */
    private Call<BaseOPO> likeCall;

    public PostDetailPresenter(ForumContract.ForumView view) {
        this.view = view;
    }

    @Override
    public void stop() {
        if (commentsCall != null) {
            commentsCall.cancel();
        }
        if (repliesCall != null) {
            repliesCall.cancel();
        }
        if (likeCall != null) {
            likeCall.cancel();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadComments(int threadId, int page) {
        // The loading dialog is shown here and hidden when the call ends.
        LoadingDialog.getInstance().show(view.getContext());
        User user;
        try {
            // A fresh User is passed as the default; any exception while reading leaves user null,
            // so the default account id below is sent.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }
        // Account id sent when no user could be read; replaced by the stored user's id otherwise.
        String userAccount = "2";
        if (user != null) {
            userAccount = String.valueOf(user.getId());
        }
        // Page size is fixed at 4; threadId and page are sent as strings.
        String body = RequestBodies.buildStoryUpdateBody(String.valueOf(threadId), String.valueOf(page), String.valueOf(4), userAccount);
        // Stored in the field before enqueue so stop() can cancel it while in flight.
        commentsCall = ApplicationTVV.getInstance().getApiService().getComments(body);
        commentsCall.enqueue(new ApiCallback<CommentOPO>() {
            @Override
            public void onSuccess(String label, Call<CommentOPO> call, Response<CommentOPO> response) {
                LoadingDialog.getInstance().dismiss();
                CommentOPO temp = response.body();
                // Status 1 means success; any other status shows the server's message. A non-2xx
                // answer has no body.
                if (temp == null) {
                    view.showMessage("Xảy ra lỗi");
                } else if (temp.getStatus() == 1) {
                    // A status-1 answer with a null or empty comment list shows the server's
                    // message instead of the list; the post count is set in both cases.
                    if (ListUtils.isNotEmpty(temp.getComments())) {
                        view.showComments(temp.getComments());
                    } else {
                        view.showMessage(temp.getMessage());
                    }
                    view.setCountPost(temp.getCountPost());
                } else {
                    view.showMessage(temp.getMessage());
                }
            }

            @Override
            public void onError(Call<CommentOPO> call, Throwable throwable) {
                LoadingDialog.getInstance().dismiss();
                // Cancellation from stop() also ends up here, so it is filtered out to avoid an
                // error toast on restart.
                if (!call.isCanceled()) {
                    view.showMessage("Xảy ra lỗi");
                }
            }
        });
    }

    /**
     * threadId goes in as the story id; the other fixed fields go into the request body as sent.
     */
    @Override
    public void postComment(int userId, int threadId, String content) {
        // Argument order is content, thread id, user id, then three fixed values, all passed as
        // strings.
        String body = RequestBodies.buildCommentBody(content, String.valueOf(threadId), String.valueOf(userId), String.valueOf(0), String.valueOf(4), String.valueOf(0));
        // Stored in repliesCall so stop() can cancel it.
        repliesCall = ApplicationTVV.getInstance().getApiService().postComment(body);
        repliesCall.enqueue(new ApiCallback<CommentOPO>() {
            @Override
            public void onSuccess(String string, Call<CommentOPO> call, Response<CommentOPO> response) {
                // No dialog is shown by this method, but the shared loading dialog is still
                // dismissed here.
                LoadingDialog.getInstance().dismiss();
                CommentOPO temp = response.body();
                if (temp == null) {
                    view.showMessage("Xảy ra lỗi");
                } else if (temp.getStatus() == 1) {
                    // On success the one returned comment is handed to the view to add, and the
                    // server's post count replaces the shown one.
                    view.addComment(temp.getComment());
                    view.setCountPost(temp.getCountPost());
                } else {
                    view.showMessage(temp.getMessage());
                }
            }

            @Override
            public void onError(Call<CommentOPO> call, Throwable throwable) {
                LoadingDialog.getInstance().dismiss();
                if (!call.isCanceled()) {
                    view.showMessage("Xảy ra lỗi");
                }
            }
        });
    }

    /**
     * Sends a like through the like/unlike call; the outcome is only logged and the view is
     * never told.
     */
    @Override
    public void likeComment(int userId, int commentId, int status) {
        // The caller's status value is sent unchanged, as a string, next to the comment and user
        // ids.
        String body = RequestBodies.buildLikeBody(String.valueOf(commentId), String.valueOf(userId), String.valueOf(status), "4", "0");
        likeCall = ApplicationTVV.getInstance().getApiService().postLikeUnlike(body);
        likeCall.enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {
                BaseOPO temp = response.body();
                // A non-2xx answer has no body.
                if (temp != null && temp.getStatus() == 1) {
                    Logger.logError("Mời rượu success");
                } else {
                    Logger.logError("Mời rượu fail");
                }
            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {
                // Both network failures and cancellation by stop() land here.
                Logger.logError("Mời rượu fail");
            }
        });
    }
}
