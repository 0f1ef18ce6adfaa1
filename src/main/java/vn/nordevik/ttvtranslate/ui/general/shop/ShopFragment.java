/*
 * Runs the shop screen: a two-column grid of items, a header whose left button goes back, and a
 * dialog-driven buy flow. initData creates the presenter and initViews then uses it, so initData
 * has to have run first. initViews hands the adapter this fragment's own items list and asks the
 * presenter to load. The presenter answers through showItems, which refills that shared list, and
 * through showBuySuccess or showBuyFailure after a purchase. A tap on an item either opens the
 * login screen or asks for confirmation before calling buyItem.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.models.ItemShop;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class ShopFragment extends BaseFragment<ShopContract.Presenter> implements ShopAdapter.OnItemClickListener, ShopContract.View, HeaderViewStyle2.HeaderCallback {

    @BindView(R.id.header_view) HeaderViewStyle2 mHeaderView;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private ShopAdapter shopAdapter;

    /**
     * This is the same list object the adapter holds. It is only refilled in place and never
     * replaced, so the adapter keeps seeing its contents.
     */
    private List<ItemShop> items = new ArrayList<>();

    public static ShopFragment newInstance() {
        // Nothing is put into the arguments bundle.
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initViews(View view) {
        shopAdapter = new ShopAdapter(items, getContext());
        shopAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(shopAdapter);
        // A span count of 2 puts two items in each grid row, so ten items fill five rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);

        mHeaderView.setCallBack(this);
        // The first load starts only after the adapter is attached, so showItems has an adapter to
        // notify.
        presenter.loadItems();
    }

    @Override
    protected void initData() {
        presenter = new ShopPresenterImpl(this);
    }

    @Override
    public void showItems(List<ItemShop> listItems) {
        // Results that arrive after the fragment has lost its activity are dropped.
        if(isActivityAvailable()) {
            // Logs the count, or "NULL" for both a null list and an empty one.
            Logger.logDebug(ListUtils.isNotEmpty(listItems) ? ""+listItems.size() : "NULL");
            // Clearing first means a null or empty result empties the grid instead of keeping the
            // old items.
            items.clear();
            if(ListUtils.isNotEmpty(listItems)) {
                items.addAll(listItems);
            }
            // Uses a full refresh, since the whole list may have changed.
            shopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBuySuccess(String msg) {
        if(!isActivityAvailable()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // The dialog is not cancelable, so only OK closes it.
        alertDialogBuilder
                .setTitle("Story Hub")
                .setMessage(msg)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void showBuyFailure(String msg) {
        if(!isActivityAvailable()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // Also not cancelable: OK opens the top-up page, while CANCEL just closes the dialog.
        alertDialogBuilder
                .setTitle("Story Hub")
                .setMessage(msg)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openTopUp();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens the top-up web page for the stored user's id in an in-app web view, with URL display,
     * swipe refresh and the icon menu turned off.
     */
    private void openTopUp(){
        try {
            User user  =(User) AppPreferences.getInstance().getObject
                    ("KEY_USER", null, new User());
            new FinestWebView.Builder(getActivity())
                    .theme(R.style.FinestWebViewTheme)
                    .showUrl(false).showSwipeRefreshLayout(false)
                    .showIconMenu(false)
                    .show("https://m.storyshop.example/nap-xu-mobile?user_id="+user.getId());
        } catch (Exception e){
            // Any failure is only logged, under CommentFrag's class name as the tag, and no page
            // opens. This includes a null user, whose getId call throws.
            Log.d(CommentFrag.class.getSimpleName(),"GET USER ERROR");
        }
    }

    @Override
    public void onLeftClicked() {
        if(isActivityAvailable()) {
            // The left header button acts as back for the hosting activity.
            getBaseActivity().onBackPressed();
        }
    }

    /**
     * The remaining header callbacks have no action on this screen.
     */
    @Override
    public void onRightClicked() {

    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightSecondClicked() {

    }

    @Override
    public void onItemClick(final ItemShop item) {
        Logger.logDebug(item.getName() + "");
        // The user stays null when reading it throws, so both a missing user and an unreadable one
        // lead to the login screen below.
        User user  = null;
        try {
            user = (User) AppPreferences.getInstance().getObject
                    ("KEY_USER", "", new User());
        } catch (Exception e){
            Log.d(CommentFrag.class.getSimpleName(),"GET USER ERROR");
        }
        if (user==null) {
            Intent i = new Intent(getActivity(),LoginAct.class);
            startActivity(i);
        } else {
            /* Buy items */
            Logger.logDebug("Buy item : "+item.getName());
            // A final copy is needed because user is reassigned above, and the anonymous listener
            // below can only capture a final or effectively final local.
            final User currentUser = user;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Story Hub");
            // The dialog is cancelable, so it can be dismissed without choosing, which buys
            // nothing.
            alertDialogBuilder
                    .setMessage("Bạn chắc chắn muốn mua vật phẩm này")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Passes the item id and the user's remember token; the outcome comes
                            // back through showBuySuccess or showBuyFailure.
                            presenter.buyItem(item.getId(), currentUser.getRememberToken());
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
