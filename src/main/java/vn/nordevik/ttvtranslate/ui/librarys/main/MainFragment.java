/*
 * Builds the home tab and fills it from three requests started together in loadHome: home stories,
 * banners and news. Only the home-story request drives the loading and error state. The banner and
 * news requests update their lists only when they succeed with a body. Shortcut buttons and the
 * see-all link push screens onto the enclosing tab container, while search and story details open
 * activities.
 */
package vn.nordevik.ttvtranslate.ui.librarys.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.BannerAdapter;
import vn.nordevik.ttvtranslate.adapters.StoryAdapter;
import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.constants.Mode;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.Banner;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.ui.librarys.banner.BannerFragment;
import vn.nordevik.ttvtranslate.ui.librarys.categories.AdvanceFragment;
import vn.nordevik.ttvtranslate.ui.librarys.filter.AdvanceFilterFragment;
import vn.nordevik.ttvtranslate.ui.search.SearchStoryAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.widgets.GroupView;

/**
 * Home tab: the banner pager, shortcut buttons to categories, rankings, the advanced filter and
 * story search, the home story group and the news list. Screens are pushed into the tab
 * container, as the other tab roots do.
 */
public class MainFragment extends BaseFragment<Presenter> implements View.OnClickListener,
        GroupView.SeeAllListener, ItemClickListener {

    private ViewPager bannerPager;
    private StoryAdapter storyAdapter;
    private BannerAdapter newsAdapter;
    /**
     * Backs the banner pager's page count. It is refilled in place rather than replaced, because
     * the adapter's getCount reads this same list.
     */
    private List<Banner> banners = new ArrayList<>();

    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        // One BannerFragment page per banner; the page only gets its position.
        bannerPager = (ViewPager) view.findViewById(R.id.view_pager_banner);
        // The child fragment manager ties the banner pages to this fragment's lifecycle. The state
        // adapter keeps only nearby pages, so pages are recreated from their arguments.
        bannerPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // A page receives only its index and no banner data.
                bundle.putInt("KEY_POSITION", position);
                BannerFragment fragment = new BannerFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // The pager shows no pages until the banner request has filled the list.
                return banners.size();
            }
        });

        AppUtils.setClickListener(view.findViewById(R.id.btn_category), this);
        AppUtils.setClickListener(view.findViewById(R.id.btn_rank), this);
        AppUtils.setClickListener(view.findViewById(R.id.btn_filter), this);
        AppUtils.setClickListener(view.findViewById(R.id.btn_search), this);

        GroupView groupNew = (GroupView) view.findViewById(R.id.group_new);
        // The UPDATE mode is stored on the group and passed back through onSeeAll, so the see-all
        // screen lists the same kind of stories.
        groupNew.setMode(Mode.UPDATE.toString());
        groupNew.setSeeAllListener(this);
        RecyclerView storyList = groupNew.getRecyclerView();
        storyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        storyAdapter = new StoryAdapter(storyList);
        storyAdapter.setOnItemClickListener(this);
        storyList.setAdapter(storyAdapter);

        RecyclerView newsList = (RecyclerView) view.findViewById(R.id.rv_news);
        newsList.setLayoutManager(new LinearLayoutManager(getContext()));
        newsAdapter = new BannerAdapter(newsList);
        newsList.setAdapter(newsAdapter);

        // Loading starts once the views and adapters exist, because every callback writes into
        // them.
        loadHome();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry repeats all three requests, including the banner and news requests, not only the
        // home-story request that failed.
        loadHome();
    }

    private void loadHome() {
        showLoading();
        ApplicationTVV.getInstance().getApiService().getHomeStories().enqueue(new ApiCallback<Wrapper<Story>>() {
            @Override
            public void onSuccess(String tag, Call<Wrapper<Story>> call, Response<Wrapper<Story>> response) {
                // The callback can arrive after the screen has gone. It returns early so that no
                // adapter or state view is touched then.
                if (!isActivityAvailable()) return;
                // Only a body whose status is 1 fills the list and hides the loader. A null body
                // or any other status shows the error state, from which onRetry can reload.
                if (response.body() != null && response.body().getStatus() == 1) {
                    storyAdapter.setItems(response.body().getStory());
                    hideLoading();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call<Wrapper<Story>> call, Throwable t) {
                if (isActivityAvailable()) showError();
            }
        });
        ApplicationTVV.getInstance().getApiService().getBanners().enqueue(new ApiCallback<List<Banner>>() {
            @Override
            public void onSuccess(String tag, Call<List<Banner>> call, Response<List<Banner>> response) {
                if (isActivityAvailable() && response.body() != null) {
                    // The list is cleared first so that a reload replaces the banners instead of
                    // appending to them. The notify call then makes the pager recount its pages.
                    banners.clear();
                    banners.addAll(response.body());
                    bannerPager.getAdapter().notifyDataSetChanged();
                }
            }
        });
        ApplicationTVV.getInstance().getApiService().getNews().enqueue(new ApiCallback<List<Banner>>() {
            @Override
            public void onSuccess(String tag, Call<List<Banner>> call, Response<List<Banner>> response) {
                if (isActivityAvailable() && response.body() != null) {
                    newsAdapter.setItems(response.body());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Search opens its own activity, so it works even when no tab container is found.
        if (view.getId() == R.id.btn_search) {
            SearchStoryAct.start(getActivity());
            return;
        }
        // Without an enclosing tab container the button does nothing.
        BaseFragmentTabContainer container = findTabContainer();
        if (container == null) return;
        switch (view.getId()) {
            case R.id.btn_category:
                // The argument selects the screen's content: 1 for the category button and 2 for
                // the ranking button.
                container.addFragment(AdvanceFragment.newInstance(1));
                break;
            case R.id.btn_rank:
                container.addFragment(AdvanceFragment.newInstance(2));
                break;
            case R.id.btn_filter:
                container.addFragment(AdvanceFilterFragment.newInstance());
                break;
        }
    }

    @Override
    public void onSeeAll(String title, String mode, String filter) {
        BaseFragmentTabContainer container = findTabContainer();
        if (container != null) {
            // The group's title, mode and filter are passed through unchanged.
            container.addFragment(SeeAllFragment.newInstance(title, mode, filter));
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The detail screen reads the story from the application under "STORY".
        ApplicationTVV.getInstance().putData("STORY", storyAdapter.getItem(position));
        startActivity(new Intent(getContext(), StoryDetailAct.class));
    }
}
