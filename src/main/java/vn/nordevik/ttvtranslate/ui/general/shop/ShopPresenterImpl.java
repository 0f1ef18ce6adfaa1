/*
 * Drives the shop screen's network work through the shared API service. loadItems fetches the item
 * list and buyItem places a signed purchase, each as an asynchronous call whose result is handed
 * to the view. The pending calls are kept in fields so that stop can cancel them and drop the
 * references; start does nothing. Loading state uses the view's showLoading and hideLoading for
 * the list, and the shared LoadingDialog for a purchase.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.BuyItemOPO;
import vn.nordevik.ttvtranslate.models.api.GetItemsOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;

public class ShopPresenterImpl implements ShopContract.Presenter {

    /**
     * Kept for the presenter's lifetime and called directly from every callback.
     */
    private ShopContract.View view;

    private Call<GetItemsOPO> getItemsCall;
    private Call<BuyItemOPO> buyItemCall;

    public ShopPresenterImpl(ShopContract.View view) {
        this.view = view;
    }

    /**
     * Cancels whichever calls are still held and nulls them, so a second stop finds nothing to
     * cancel.
     */
    @Override public void stop() {
        if (getItemsCall != null) {
            getItemsCall.cancel();
            getItemsCall = null;
        }

        if (buyItemCall != null) {
            buyItemCall.cancel();
            buyItemCall = null;
        }
    }

    @Override public void start() {

    }

    @Override
    public void loadItems() {
        view.showLoading();
        getItemsCall = ApplicationTVV.getInstance().getApiService().getShopItems();
        getItemsCall.enqueue(new ApiCallback<GetItemsOPO>() {
            @Override
            public void onSuccess(String responseString, Call<GetItemsOPO> call, Response<GetItemsOPO> response) {
                GetItemsOPO getItemsOPO = response.body();
                // Only status 1 updates the list. Any other status, or a null body, leaves the
                // grid as it was, though loading is hidden in every case.
                if(getItemsOPO!=null && getItemsOPO.getStatus() ==1) {
                    view.showItems(getItemsOPO.getItems());
                }
                view.hideLoading();
            }

            @Override
            public void onError(Call<GetItemsOPO> call, Throwable t) {
                view.hideLoading();
            }
        });
    }

    @Override
    public void buyItem(int idItem, String xToken) {
        // Seconds since the epoch as text; for example, 12345678 ms becomes "12345".
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000l);
        Log.d("SHOP_TS", timeStamp);
        // The request is signed with a hash of the access token, item id, timestamp and salt
        String valueHash = AppConstants.accessToken+idItem+timeStamp+"YOUR_HASH_SALT";
        // Takes sha256 of the concatenation. For id 7 at timestamp "12345", that string is the
        // token, then "7", then "12345", then the salt, joined with no separators.
        String shaHash = HashUtils.sha256(valueHash);
        Log.d("SHOP_HASH", shaHash);
        // The body carries the id, the timestamp and the hash; the token itself appears only
        // inside the hash.
        String jsonBuyItem = RequestBodies.buildItemBody(idItem, timeStamp, shaHash);
        Log.d("SHOP_JSON", jsonBuyItem);
        // The dialog is shown before enqueueing and is dismissed in both callbacks.
        LoadingDialog.getInstance().show(this.view.getContext());
        // Each purchase replaces the held call, so stop only cancels the latest one.
        buyItemCall = ApplicationTVV.getInstance().getApiService().buyItem(jsonBuyItem);
        buyItemCall.enqueue(new ApiCallback<BuyItemOPO>() {
            @Override
            public void onSuccess(String responseString, Call<BuyItemOPO> call, Response<BuyItemOPO> response) {
                BuyItemOPO buyItemOPO = response.body();
                if(buyItemOPO !=null) {
                    // Status 1 means success; any other status shows the server's message in the
                    // dialog that offers top-up.
                    if (buyItemOPO.getStatus() == 1) {
                        view.showBuySuccess(buyItemOPO.getMessage());
                    } else {
                        view.showBuyFailure(buyItemOPO.getMessage());
                    }
                } else {
                    // A response without a parsable body gets a generic snackbar instead of a
                    // dialog.
                    view.showSnackbar("Null. Xảy ra lỗi vui lòng thử lại");
                }
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onError(Call<BuyItemOPO> call, Throwable t) {
                // The loading dialog is closed before the error snackbar shows.
                LoadingDialog.getInstance().dismiss();
                view.showSnackbar("onMyFailure: Xảy ra lỗi vui lòng thử lại");
            }
        });
    }
}
