/*
 * Pairs the shop screen's presenter and view interfaces. The presenter loads the item list and
 * places a purchase from an item id and a token. The view receives the list, purchase result
 * messages, snackbar text and loading toggles, and it supplies a Context.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.content.Context;

import java.util.List;

import vn.nordevik.ttvtranslate.base.BasePresenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.ItemShop;

public class ShopContract {

    public interface Presenter extends BasePresenter {
        void loadItems();
        void buyItem(int idItem, String xToken);
    }

    public interface View extends StateView {
        void showItems(List<ItemShop> listItems);
        void showBuySuccess(String message);
        void showBuyFailure(String message);

        void showSnackbar(CharSequence message);

        @Override
        void hideLoading();

        /**
         * ShopPresenterImpl uses this Context to show its purchase loading dialog.
         */
        Context getContext();

        @Override
        void showLoading();
    }
}
