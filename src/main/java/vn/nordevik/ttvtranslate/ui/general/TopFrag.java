/*
 * Shows one user ranking, chosen by the rankType that newInstance sets. initViews picks the title
 * and sets up a pull-to-refresh list. The first load runs 300 ms after initData, and pulling to
 * refresh or retrying after an error runs the same loadRanking. Each load shows the loading state,
 * then either hides it with the new list or shows the error state. Both paths end the list's
 * refresh indicator.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.UserRankAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class TopFrag extends BaseFragment {

    @BindView(R.id.rvTop)
    XRecyclerView rvTop;

    private UserRankAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first response. Each successful load
     * replaces it.
     */
    private List<User> users = new ArrayList<>();

    /**
     * Chooses the title and is sent as the ranking type of the request.
     */
    private int rankType;

    public static TopFrag newInstance(int rankType) {
        TopFrag frag = new TopFrag();
        frag.setRankType(rankType);
        return frag;
    }

    private void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    protected void initViews(View view) {
        // Any rankType other than 0, 1 or 2 leaves the title unchanged.
        if (rankType == 0) {
            setTitleText("Top đại gia");
        } else if (rankType == 1) {
            setTitleText("Top converter tháng");
        } else if (rankType == 2) {
            setTitleText("Top comment");
        }
        adapter = new UserRankAdapter(rvTop);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTop.setLayoutManager(mLayoutManager);
        rvTop.setRefreshProgressStyle(22);
        rvTop.setLoadingMoreProgressStyle(7);
        rvTop.setArrowImageView(R.drawable.iconfont_downgrey);
        rvTop.setPullRefreshEnabled(true);
        adapter.setItems(users);
        rvTop.setAdapter(adapter);

        // onRefresh reloads the ranking, and onLoadMore does nothing.
        rvTop.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRanking();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
        // Delays the first load by 300 ms. The Handler runs it on the looper of the thread that
        // calls initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRanking();
            }
        }, 300);
    }

    /**
     * Always requests with "10" and 0 for the current rankType, and the result replaces the list.
     * Both success and error end with rvTop.refreshComplete().
     */
    private void loadRanking() {
        // showLoading comes first, so hideLoading or showError in the callback always follows it.
        showLoading();
        ApplicationTVV
                .getInstance()
                .getApiService()
                .getRankUsers("10", 0, rankType)
                .enqueue(new ApiCallback<Wrapper<User>>() {
                    @Override
                    public void onSuccess(String tag, Call<Wrapper<User>> call, Response<Wrapper<User>> response) {
                        Wrapper<User> wrapper = response.body();
                        // An error status or an empty body is shown as a failed load, with retry.
                        if (wrapper == null) {
                            // Passes a null throwable, which onError does not read.
                            onError(call, null);
                            return;
                        }
                        users = wrapper.getUsers();
                        adapter.setItems(users);
                        hideLoading();
                        // refreshComplete stops the pull-to-refresh indicator. It is called on
                        // both paths, so an indicator started by pulling does not keep spinning.
                        rvTop.refreshComplete();
                    }

                    @Override
                    public void onError(Call<Wrapper<User>> call, Throwable throwable) {
                        showError();
                        rvTop.refreshComplete();
                    }
                });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadRanking();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top;
    }
}
