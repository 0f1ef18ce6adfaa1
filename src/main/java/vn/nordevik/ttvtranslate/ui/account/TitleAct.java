/*
 * Screen that lists the titles returned by the API and lets the user pick one. The list is fetched
 * asynchronously and handed to a TitleAdapter that shows the titles field. A tap sends the chosen
 * title's id; on status 1 the reply's user, token and new list replace the stored login data, the
 * static AppConstants values and the shown items. Failures from either request only skip the
 * updates or close the loading dialog.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.adapters.TitleAdapter;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.Title;
import vn.nordevik.ttvtranslate.models.api.TitleOPO;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class TitleAct extends BaseActivity implements ItemClickListener {
    @BindView(R.id.rvTitle)
    RecyclerView rvTitle;

    private TitleAdapter adapter;
    /**
     * Starts empty so the adapter has a list to show before the first fetch returns.
     */
    private List<Title> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    protected void initViews() {
        // Only starts the request; its callback runs later and reads adapter, which initListeners
        // creates.
        fetchTitles();
    }

    @Override
    protected void initListeners() {
        setTitleText("Danh hiệu");
        adapter = new TitleAdapter(rvTitle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTitle.setLayoutManager(mLayoutManager);
        // The adapter gets the current list here and is handed each replacement list through
        // setItems.
        adapter.setItems(titles);
        adapter.setOnItemClickListener(this);
        rvTitle.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    private void fetchTitles() {
        ApplicationTVV.getInstance().getApiService().getTitles().enqueue(new ApiCallback<Wrapper<Title>>() {
            @Override
            public void onSuccess(String TAG, Call<Wrapper<Title>> call, Response<Wrapper<Title>> response) {
                Wrapper<Title> wrapper = response.body();
                // An error status comes with no body and leaves the list as it is. A null title
                // list is not checked here.
                if (wrapper == null) return;
                titles = wrapper.getTitles();
                adapter.setItems(titles);
            }

            // A failed fetch leaves the current list unchanged and shows nothing.
            @Override
            public void onError(Call<Wrapper<Title>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        // The position indexes this field, so it must stay the same list the adapter shows; a
        // successful set replaces both with resultObject.getTitles().
        Title title = titles.get(position);
        // Both callbacks below dismiss this dialog.
        LoadingDialog.getInstance().show(this);
        ApplicationTVV.getInstance().getApiService().setTitle(title.getId()).enqueue(new ApiCallback<TitleOPO>() {
            @Override
            public void onSuccess(String TAG, Call<TitleOPO> call, Response<TitleOPO> response) {
                TitleOPO resultObject = response.body();
                if (resultObject != null && resultObject.getStatus() == 1) {
                    // The user object and token are written both to preferences and to the static
                    // AppConstants fields, so code reading either source afterwards sees the same
                    // updated user and token.
                    AppPreferences.getInstance().putObject("KEY_USER", resultObject.getUser());
                    AppConstants.userId = resultObject.getUser().getId();
                    AppConstants.accessToken = resultObject.getUser().getRememberToken();
                    AppPreferences.getInstance().putString("KEY_TOKEN", resultObject.getUser().getRememberToken());
                    titles = resultObject.getTitles();
                    adapter.setItems(titles);
                }
                LoadingDialog.getInstance().dismiss();
                // Shown for any status, success or not; an error status comes with no body.
                if (resultObject != null) {
                    Toast.makeText(TitleAct.this, resultObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Call<TitleOPO> call, Throwable t) {
                // A failed request only closes the loading dialog; the list and stored user stay
                // as they were.
                LoadingDialog.getInstance().dismiss();
            }
        });
    }
}
