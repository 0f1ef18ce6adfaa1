/*
 * Fetches notification pages from the API service, marks notifications read, and passes the
 * results to the view. refresh shows a loading dialog and replaces the view's list. loadMore
 * appends a page, stores the badge count and keeps its call so that stop can cancel it. markRead
 * adjusts the stored badge when it succeeds. Every path ends the view's loading state, a failed
 * load-more doing so through onLoadError.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.notify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.NotifiesOPO;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.Logger;

public class NotifyPresenterImpl implements NotifyContract.NotifyPresenter {
    private NotifyContract.NotifyView view;
    /**
     * Holds only the latest load-more call, because refresh's call is not kept.
     */
    private Call<NotifiesOPO> notifiesCall;
    private Call<BaseOPO> markReadCall;

    public NotifyPresenterImpl(NotifyContract.NotifyView view) {
        this.view = view;
    }

    // cancels a pending load-more request
    @Override
    public void stop() {
        if (notifiesCall != null) {
            notifiesCall.cancel();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMore(int limit, int page) {
        Logger.logDebug("Load more");
        // Each call replaces the stored one, so stop cancels only the most recent.
        notifiesCall = ApplicationTVV.getInstance().getApiService().getNotifications(limit, page);
        notifiesCall.enqueue(new Callback<NotifiesOPO>() {
            @Override
            public void onResponse(Call<NotifiesOPO> call, Response<NotifiesOPO> response) {
                // An error status comes with no body and fails the page like a failed call.
                if (response.body() == null) {
                    view.onLoadError();
                    return;
                }
                // Success needs status 1 and a non-null infor, and anything else is treated as a
                // failed page.
                if (response.body().getStatus() == 1 && response.body().getInfor() != null) {
                    NotifiesOPO notifiesOPO = response.body();
                    Logger.logDebug("Status: " + notifiesOPO.getStatus());
                    Logger.logDebug("Message: " + notifiesOPO.getMessage());
                    Logger.logDebug("Size notifies: " + notifiesOPO.getInfor().getNotifications().size());
                    view.appendNotifies(notifiesOPO.getInfor().getNotifications());
                    // getBagde supplies the unread count that the view stores.
                    view.showBadge(notifiesOPO.getInfor().getBagde());
                    // Ends the list's loading state on success as well as on error.
                    view.completeLoading();
                } else {
                    AppUtils.isNotEmpty(response.body().getMessage());
                    view.onLoadError();
                }
            }

            @Override
            public void onFailure(Call<NotifiesOPO> call, Throwable t) {
                Logger.logDebug("GetStories fail");
                view.onLoadError();
            }
        });
    }

    @Override
    public void refresh(int limit, int page) {
        // The dialog is shown only for refresh, and is dismissed when the answer or the failure
        // arrives.
        LoadingDialog.getInstance().show(view.getContext());
        // Uses ApiCallback, which reports through onSuccess and onError.
        ApplicationTVV.getInstance().getApiService().getNotifications(limit, page).enqueue(new ApiCallback<NotifiesOPO>() {
            @Override
            public void onSuccess(String tag, Call<NotifiesOPO> call, Response<NotifiesOPO> response) {
                LoadingDialog.getInstance().dismiss();
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getInfor() != null) {
                    NotifiesOPO notifiesOPO = response.body();
                    Logger.logDebug("Status: " + notifiesOPO.getStatus());
                    Logger.logDebug("Message: " + notifiesOPO.getMessage());
                    Logger.logDebug("Size Notifies: " + notifiesOPO.getInfor().getNotifications().size());
                    view.setNotifies(notifiesOPO.getInfor().getNotifications());
                    view.hideLoading();
                } else {
                    // An error status comes with no body and shows the error too.
                    if (response.body() == null || AppUtils.isNotEmpty(response.body().getMessage())) {
                        // A failing status with an empty message shows nothing, but the loading
                        // state still ends below.
                        view.showError();
                    }
                }
                // Runs on every answer, whether or not it succeeded.
                view.completeLoading();
            }

            @Override
            public void onError(Call<NotifiesOPO> call, Throwable t) {
                LoadingDialog.getInstance().dismiss();
                Logger.logDebug("GetStories fail");
                view.completeLoading();
                view.showError();
            }
        });
    }

    @Override
    public void markRead(int id, int type, final int all) {
        // The service takes type, all, id, unlike this method's order of id, type, all.
        markReadCall = ApplicationTVV.getInstance().getApiService().readOrDeleteNotification(type, all, id);
        markReadCall.enqueue(new ApiCallback<BaseOPO>() {
            @Override
            public void onSuccess(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                Logger.logDebug("Notification success");
                // A single item lowers the stored count by one, so 5 becomes 4, while all equal to
                // 1 sets it to 0.
                int badge = AppPreferences.getInstance().getInt("KEY_BAGDE", 0);
                badge = all != 1 ? badge - 1 : 0;
                AppPreferences.getInstance().putInt("KEY_BAGDE", badge);
            }

            @Override
            public void onError(Call<BaseOPO> call, Throwable t) {
                // On failure the badge is left unchanged, although the fragment has already shown
                // the rows as read.
                Logger.logDebug("Notification failure");
            }
        });
    }
}
