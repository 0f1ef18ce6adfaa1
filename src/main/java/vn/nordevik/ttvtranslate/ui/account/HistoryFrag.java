/*
 * Lists the user's purchase history. initViews sets up a vertical recycler view with its adapter,
 * and initData asks the API service for shop histories and hands the result to the adapter. The
 * list starts from whatever histories holds and is replaced when a response with a body arrives; a
 * failed request leaves it as it was.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.HistoryShopAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.HistoryShop;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;

public class HistoryFrag extends BaseFragment {
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;

    private HistoryShopAdapter adapter;
    /**
     * Last loaded histories, which stay null until the first successful response with a body.
     */
    private List<HistoryShop> histories;

    @Override
    protected void initViews(View view) {
        adapter = new HistoryShopAdapter(rvHistory);
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(layoutManager.VERTICAL);
        rvHistory.setLayoutManager(layoutManager);
        // At creation this passes the current histories; the request callback later refills the
        // adapter.
        adapter.setItems(histories);
        rvHistory.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_history;
    }

    private void loadHistory(){
        User user = null;
        try {
            // A failure to read the stored user is only logged and does not stop the request
            // below.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", null, new User());
        } catch (Exception e){
            Log.d(CommentFrag.class.getSimpleName(),"GET USER ERROR");
        }
        ApplicationTVV.getInstance().getApiService().getShopHistories().enqueue(new ApiCallback<Wrapper<HistoryShop>>() {
            @Override
            public void onSuccess(String requestId, Call<Wrapper<HistoryShop>> call, Response<Wrapper<HistoryShop>> response) {
                Wrapper<HistoryShop> results = response.body();
                // A null body returns early, so the list keeps its current items.
                if (results == null) {
                    return;
                }
                histories = results.getHistories();

                // Stores the histories from the response wrapper and gives them to the adapter,
                // which replaces what it showed.
                adapter.setItems(histories);
            }

            @Override
            public void onFailure(Call<Wrapper<HistoryShop>> call, Throwable throwable) {

            }
        });
    }
}
