/*
 * Shows the general tab: a list of three ranking entries, plus game and shop buttons. Tapping an
 * entry pushes a TopFrag for that entry's type onto the enclosing tab container. The shop button
 * pushes a ShopFragment the same way. Both only happen when the activity is available, is a
 * MainActivity and a tab container is found; otherwise the tap is dropped. The game button shows a
 * message dialog.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;

public class GeneralFragment extends BaseFragment implements GeneralAdapter.OnItemClickListener, GeneralContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Static, so every instance shares one list, which is filled once when the class loads. Each
     * entry's type is passed to TopFrag as its rankType.
     */
    private static List<RankItem> rankItems = new ArrayList<>();

    static {
        // TopFrag uses the title "Top converter tháng" for type 1, "Top comment" for type 2 and
        // "Top đại gia" for type 0.
        rankItems.add(new RankItem(1, "Bảng xếp hạng converter"));
        rankItems.add(new RankItem(2, "Bảng xếp hạng người dùng"));
        rankItems.add(new RankItem(0, "Top đại gia"));
    }

    private GeneralAdapter adapter;
    private GeneralContract.Presenter presenter;

    public static GeneralFragment newInstance() {
        // An empty Bundle is set as the arguments, and no values are put in it.
        Bundle bundle = new Bundle();

        GeneralFragment fragment = new GeneralFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        // The adapter is given the shared static list itself.
        adapter = new GeneralAdapter(rankItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new GeneralPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general;
    }

    @OnClick(R.id.btn_game)
    public void onClickGame() {
        Logger.logDebug("OnClick Game");
        // Stores a new builder for the current activity in the inherited alertDialogBuilder field,
        // then calls showDialog with the fixed message.
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        showDialog("Chức năng này đang được phát triển");
    }

    @OnClick(R.id.btn_shop)
    public void onClickShop() {
        Logger.logDebug("OnClick Shop");
        if (isActivityAvailable()) {
            if (getBaseActivity() instanceof MainActivity) {
                BaseFragmentTabContainer container = findTabContainer();
                if (container != null) {
                    container.addFragment(ShopFragment.newInstance());
                }
            }
        }
    }

    @Override
    public void onItemClick(RankItem item) {
        Logger.logDebug(item.getTitle());
        if (isActivityAvailable()) {
            if (getBaseActivity() instanceof MainActivity) {
                BaseFragmentTabContainer container = findTabContainer();
                if (container != null) {
                    container.addFragment(TopFrag.newInstance(item.getType()));
                }
            }
        }
    }
}
