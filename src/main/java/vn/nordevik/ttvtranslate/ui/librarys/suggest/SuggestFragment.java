/*
 * Shows the suggested stories for one group and mode, as a three-column grid or as a list, chosen
 * by a stored preference. The group name and mode arrive as fragment arguments set by newInstance
 * and are read back in onPreCreate. The presenter built in initData fetches stories half a second
 * after the view is ready, and again on pull-to-refresh or retry. It reports back through
 * showStories and hideRefresh. This fragment owns the stories list and hands it to every adapter,
 * so switching layouts rebuilds only the adapter, and tapping a story opens the detail screen.
 */
package vn.nordevik.ttvtranslate.ui.librarys.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.StoryListAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component.widget.GLImageView;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.scroll.EndlessScrollListener;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class SuggestFragment extends BaseFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener, StoryListAdapter.ItemClickListener, SuggestContract.SuggestView, HeaderViewStyle2.HeaderCallback {
    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefresh;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private StoryListAdapter adapter;
    private List<Story> stories = new ArrayList<>();
    private EndlessScrollListener scrollListener;
    private boolean gridMode = true;
    private String groupName;
    private int mode;
    private SuggestContract.SuggestPresenter suggestPresenter;


    /**
     * The keys written here must match the ones onPreCreate reads; without arguments the fragment
     * keeps a null group name and mode 0.
     */
    public static SuggestFragment newInstance(String groupName, int mode) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP_NAME", groupName);
        args.putInt("KEY_MODE", mode);
        SuggestFragment fragment = new SuggestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("KEY_GROUP_NAME")) {
                groupName = args.getString("KEY_GROUP_NAME");
            }
            if (args.containsKey("KEY_MODE")) {
                mode = args.getInt("KEY_MODE");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_see_all;
    }


    @Override
    protected void initViews(View v) {
        headerView.setTitle(groupName);
        headerView.setCallBack(this);
        // The stored view mode defaults to grid when nothing has been saved, and onRightClicked
        // writes the same key, so the choice carries over to the next time this screen opens.
        gridMode = AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW",true);
        // The right icon shows the mode a tap would switch to, not the mode in use.
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        swipeRefresh.setOnRefreshListener(this);
        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID);
        } else {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        }

        adapter.setOnItemClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {


            @Override
            public int getSpanSize(int position) {
                // A grid row has three spans: a loading item takes all of them and fills a whole
                // row, while each story takes one, giving three stories per row.
                return adapter.isLoadingPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });


        scrollListener = new EndlessScrollListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onShow() {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Every later loadStories call goes through this presenter, so it must be set before the
        // delayed task in onViewReady, onRefresh or onRetry runs.
        suggestPresenter = new SuggestPresenterImpl(this);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        suggestPresenter.loadStories(mode);
    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                suggestPresenter.loadStories(mode);
            }
        }, 500);
    }

    @Override
    public void onItemClick(int position, View view) {
        Story story = stories.get(position);
        Intent i = new Intent(getContext(), StoryDetailAct.class);
        // The story reaches StoryDetailAct through the application object under the key "STORY",
        // not as an intent extra.
        ApplicationTVV.getInstance().putData("STORY", story);
        startActivity(i);

    }

    @Override
    public void onRefresh() {
        suggestPresenter.loadStories(mode);
    }

    @Override
    public void onRemoveClick(int position) {

    }

    @Override
    public void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showStories(List<Story> stories) {
        // The network result arrives asynchronously and may come after the activity is gone; in
        // that case it is dropped.
        if (!isActivityAvailable()) {
            return;
        }
        // An empty result leaves the current stories on screen instead of clearing them.
        if (ListUtils.isNotEmpty(stories)) {
            // There is no paging here, so every load (first, refresh, retry) replaces the list.
            this.stories.clear();
            this.stories.addAll(stories);
            Logger.logDebug("mListStory: " + "(" + 2 + ") " + this.stories.size());
            adapter.notifyDataSetChanged();
            scrollListener.reset();
        }
    }

    @Override
    public void onLeftClicked() {
        // The left header button acts like the system back button.
        getActivity().onBackPressed();
    }


    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightSecondClicked() {

    }

    @Override
    public void onRightClicked() {

        // Toggling the flag, storing it and updating the icon happen together, so the preference,
        // the icon and the layout stay in step.
        gridMode = !gridMode;
        AppPreferences.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        switchLayout(gridMode);
    }

    /**
     * True selects the grid. A new adapter is built over the same stories list,
     * so the loaded data is kept.
     */
    public void switchLayout(boolean gridMode) {
        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID);
            // Each new adapter is a fresh object and needs the click listener attached again, or
            // taps would do nothing.
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setAdapter(adapter);
    }
}
