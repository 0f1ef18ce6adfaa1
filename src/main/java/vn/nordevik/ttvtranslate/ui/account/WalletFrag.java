/*
 * Wallet screen. initViews sets up the history list, and initData reads the stored user from
 * preferences and requests that user's wallet by id. The reply fills the history adapter and the
 * two balance labels. The two buttons only show dialogs with fixed text.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.WalletHistoryAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.models.api.Wallet;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.util.AppPreferences;

public class WalletFrag extends BaseFragment {

    @BindView(R.id.tvGold)
    TextView tvGold;

    @BindView(R.id.tvXu)
    TextView tvXu;

    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;

    private WalletHistoryAdapter historyAdapter;
    private List<Wallet.History> history;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_wallet;
    }

    @Override
    protected void initViews(View view) {
        historyAdapter = new WalletHistoryAdapter(rvHistory);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHistory.setLayoutManager(mLayoutManager);
        // history is still null at this point; the list is set again when the wallet reply
        // arrives.
        historyAdapter.setItems(history);
        rvHistory.setAdapter(historyAdapter);

        alertDialogBuilder = new AlertDialog.Builder(getActivity());
    }

    @Override
    protected void initData() {
        fetchWallet();
    }

    @OnClick(R.id.btXU)
    public void onXu(View v) {
        showDialog("Bạn có thể kiếm Thạch bằng cách convert hoặc dịch truyện tại novelsite.example");
    }

    @OnClick(R.id.btGold)
    public void onGold(View v) {
        showDialog("Bạn có thể kiếm VÀNG bằng cách nạp tiền");
    }

    private void fetchWallet() {
        User user = null;
        // Any exception while reading the stored user is only logged and leaves user null, which
        // ends the method below.
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", null, new User());
        } catch (Exception e) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }
        // No stored user: there is no wallet to load
        if (user == null) return;
        ApplicationTVV.getInstance().getApiService().getWalletHistory(user.getId()).enqueue(new ApiCallback<Wallet>() {
            @Override
            public void onSuccess(String TAG, Call<Wallet> call, Response<Wallet> response) {
                Wallet wallet = response.body();
                // A missing body leaves the list and balances as they were.
                if (wallet == null) return;
                history = wallet.getData().getHistory();
                historyAdapter.setItems(history);
                // Concatenating with an empty string passes a String to setText; an int passed
                // directly would be read as a string resource id.
                tvXu.setText("" + wallet.getData().getXu());
                tvGold.setText("" + wallet.getData().getGold());
            }

            @Override
            public void onError(Call<Wallet> call, Throwable t) {

            }
        });
    }
}
