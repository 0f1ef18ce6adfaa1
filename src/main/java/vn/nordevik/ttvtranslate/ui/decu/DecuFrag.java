/*
 * Shows the users nominated for one story and lets the signed-in user spend a vote on it. The
 * story comes in through newInstance, and its id keys both requests: loadNominees fills the list
 * and three counters, and vote posts a nomination. The votes field links the two. It is set from
 * the last load and lowered by one for each accepted vote. Pressing the vote-count button, or a
 * failed vote, opens showPurchaseDialog, which offers to switch to the shop.
 */
package vn.nordevik.ttvtranslate.ui.decu;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.TopUserAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.general.shop.ShopFragment;

public class DecuFrag extends BaseFragment {

    @BindView(R.id.rvDecu)
    XRecyclerView rvDecu;
    @BindView(R.id.btPhieu)
    Button btPhieu;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvAll)
    TextView tvAll;

    /**
     * Built in initViews. The callbacks in loadNominees call it, so it must exist before a
     * response arrives.
     */
    private TopUserAdapter adapter;
    /**
     * Starts empty so the adapter has a list to show before the first load. A successful load
     * replaces this list with the server's list rather than adding to it.
     */
    private List<User> users = new ArrayList<>();

    /**
     * Vote count shown on btPhieu. Example: a load reporting 5 shows "Có 5 phiếu", and one
     * accepted vote makes it 4 without reloading.
     */
    private int votes;
    /**
     * Set only by newInstance. Both requests read story.getId().
     */
    private Story story;

    @OnClick(R.id.btPush)
    public void onPush(View view) {
        vote();
    }

    /**
     * Opens the purchase prompt with the fixed buy-votes message and sends no request.
     */
    @OnClick(R.id.btPhieu)
    public void onPhieu(View view) {
        showPurchaseDialog(getString(R.string.string_mua_phieu));
    }

    public static DecuFrag newInstance(Story story) {
        DecuFrag frag = new DecuFrag();
        frag.setStory(story);
        return frag;
    }

    private void setStory(Story story) {
        this.story = story;
    }

    /**
     * Sets up a vertical list and gives the adapter the users list before any data exists, so the
     * first load only has to swap in the items.
     */
    @Override
    protected void initViews(View view) {
        setTitleText(getString(R.string.de_cu));
        adapter = new TopUserAdapter(rvDecu);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDecu.setLayoutManager(mLayoutManager);
        rvDecu.setRefreshProgressStyle(22);
        rvDecu.setLoadingMoreProgressStyle(7);
        rvDecu.setArrowImageView(R.drawable.iconfont_downgrey);
        rvDecu.setPullRefreshEnabled(true);
        adapter.setItems(users);
        rvDecu.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadNominees();
    }

    /**
     * Requests the nominees for this story with the fixed arguments "30" and 0. On success it
     * replaces the list and refreshes the three counters. Errors and empty bodies are ignored, so
     * the earlier values stay on screen.
     */
    private void loadNominees() {
        ApplicationTVV
                .getInstance()
                .getApiService()
                .getNominationUsers("30", 0, story.getId())
                .enqueue(new ApiCallback<Wrapper<User>>() {
                    @Override
                    public void onSuccess(String tag, Call<Wrapper<User>> call, Response<Wrapper<User>> response) {
                        Wrapper<User> wrapper = response.body();
                        if (wrapper == null)
                            return;
                        // The adapter still holds the earlier list object, so it is handed the new
                        // one.
                        users = wrapper.getUsers();
                        adapter.setItems(users);

                        // Stores the server count so vote can lower it locally later.
                        votes = wrapper.getNomination_votes();
                        btPhieu.setText("Có " + wrapper.getNomination_votes() + " phiếu");
                        // Concatenating with "" turns each value into text before it reaches
                        // setText.
                        tvMonth.setText(wrapper.getNominated_month() + "");
                        tvAll.setText(wrapper.getCount_nominated() + "");
                    }

                    @Override
                    public void onError(Call<Wrapper<User>> call, Throwable throwable) {

                    }
                });
    }

    /**
     * Reads the stored user and opens the login screen when there is none. Otherwise it posts a
     * vote for this story. On status 1 the local count drops by one. Any other status shows the
     * server's message in the purchase prompt, and a network error shows the fixed buy-votes
     * message.
     */
    private void vote() {
        User user = null;
        try {
            // Any failure while reading the stored user is caught and logged, which leaves user
            // null so the login path is taken.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }
        if (user == null) {
            Intent loginIntent = new Intent(getActivity(), LoginAct.class);
            startActivity(loginIntent);
        } else {
            ApplicationTVV
                    .getInstance()
                    .getApiService()
                    .voteNomination(story.getId())
                    .enqueue(new ApiCallback<BaseOPO>() {
                        @Override
                        public void onSuccess(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                            BaseOPO baseOpo = response.body();
                            if (baseOpo == null)
                                return;

                            // Status 1 means the vote was accepted. The count is lowered locally,
                            // not fetched again.
                            if (baseOpo.getStatus() == 1) {
                                votes--;
                                btPhieu.setText("Có " + votes + " phiếu");
                            } else {
                                // Any other status shows the server's own message, with the offer
                                // to open the shop.
                                showPurchaseDialog(baseOpo.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call<BaseOPO> call, Throwable throwable) {
                            showPurchaseDialog(getString(R.string.string_mua_phieu));
                        }
                    });
        }
    }

    /**
     * Builds a Yes/No dialog with the app info title and the given message. Yes asks the activity
     * controller to switch to a new ShopFragment, using its simple class name for the options. No
     * only dismisses the dialog.
     */
    private void showPurchaseDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        builder.setTitle(getString(R.string.app_info));

        // Setting Dialog Message
        builder.setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivityController().switchFragment(ShopFragment.newInstance(), buildOptions(ShopFragment.class.getSimpleName()));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decu;
    }
}
