/*
 * Shows a paged list of stories as a grid or a list, fed by StoriesPresenterImpl through the
 * SeeAllContract view callbacks. Group name, mode and filter arrive as arguments from newInstance
 * and are read in onPreCreate. initViews builds the adapter, the layout managers and the scroll
 * listener, and onViewReady posts the first load half a second later. A mode of STORY_BY_CONVERTER
 * sends loads to the converter calls, and any other mode sends them to the general ones. The
 * stories list is handed to the adapter, and a trailing null in it stands for the loading row of a
 * next page still in flight.
 */
package vn.nordevik.ttvtranslate.ui.librarys.all;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.scroll.EndlessScrollListener;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class SeeAllFragment extends BaseFragment<Presenter>
        implements SwipeRefreshLayout.OnRefreshListener, StoryListAdapter.ItemClickListener,
        SeeAllContract.StoriesView, HeaderViewStyle2.HeaderCallback {
    @BindView(R.id.header_view) HeaderViewStyle2 headerView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefresh;

    private String groupName;
    private String filter;
    private User user;
    private StoryListAdapter adapter;
    /**
     * Each adapter built here is given this list, and every change to it is followed by a notify
     * call; a null entry is the loading row.
     */
    private List<Story> stories = new ArrayList<>();
    /**
     * Zero-based index of the last page asked for: onLoadMore raises it before the request,
     * onLoadMoreFailed rolls it back and onRefresh sets it to 0.
     */
    private int page = 0;
    /**
     * Stays 0 when no stored user or user id is found.
     */
    private int userId = 0;
    /**
     * Never null after onPreCreate: a missing mode argument keeps "" and a null one is replaced by
     * "".
     */
    private String mode = "";

    private SeeAllContract.StoriesPresenter storiesPresenter;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Stored under KEY_MODE_VIEW; true means the three-column grid.
     */
    private boolean gridMode = true;

    public SeeAllFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle so they survive the system recreating the fragment;
     * onPreCreate reads them back by the same keys.
     */
    public static SeeAllFragment newInstance(String groupName, String mode, String filter) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP_NAME", groupName);
        args.putString("KEY_MODE", mode);
        args.putString("KEY_FILTER", filter);

        SeeAllFragment fragment = new SeeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("KEY_GROUP_NAME")) {
                groupName = args.getString("KEY_GROUP_NAME");
            }

            if (args.containsKey("KEY_MODE")) {
                mode = args.getString("KEY_MODE");
                if (mode == null) {
                    mode = "";
                }
            }

            if (args.containsKey("KEY_FILTER")) {
                filter = args.getString("KEY_FILTER");
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        headerView.setTitle(groupName);
        headerView.setCallBack(this);

        try {
            // A missing or unreadable stored user is caught below and leaves userId at 0, so loads
            // are sent for user 0.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
            if (user != null && user.getId() != null) {
                userId = user.getId();
            }
        } catch (Exception e) {
            Log.d(SeeAllFragment.class.getSimpleName(), "User NULL");
        }

        gridMode = AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW", true);
        // The right icon shows the mode a tap would switch to, not the current one.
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
        // The loading row takes all three columns so it sits on a line of its own; the adapter
        // field is read at call time, so the lookup follows the adapter swapped in by
        // switchLayout.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.isLoadingPosition(i) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        scrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                Logger.logDebug("onLoadMore");
                // The null becomes the loading row at the end of the list; appendStories or
                // onLoadMoreFailed removes it when the answer comes.
                stories.add(null);
                adapter.notifyItemInserted(stories.size() - 1);

                // Raised before the request, so after page 0 the first scroll to the end asks for
                // page 1.
                page++;

                if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) {
                    storiesPresenter.loadStoriesPage(page, filter);
                } else {
                    storiesPresenter.loadMoreStories(mode, page, filter, userId);
                }

            }

            @Override
            public void onHide() {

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
        storiesPresenter = new StoriesPresenterImpl(this);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Unlike onRefresh, page is not reset here, so the general path retries with whatever page
        // scrolling last reached.
        if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) {
            storiesPresenter.loadConverterStories(filter);
        } else {
            storiesPresenter.refreshStories(mode, page, filter, userId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_see_all;
    }

    @Override
    protected void onViewReady(View savedInstanceView) {
        super.onViewReady(savedInstanceView);
        // Load the first page after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mode.equals("STORY_BY_CONVERTER")) {
                    storiesPresenter.loadConverterStories(filter);
                } else {
                    storiesPresenter.refreshStories(mode, page, filter, userId);
                }
            }
        }, 500);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The story reaches the detail screen through the application-wide data holder under
        // STORY, not through the Intent.
        Story clicked = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putData("STORY", clicked);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int position) {
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page; the converter path fetches page 0 on its own.
        page = 0;
        if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) {
            storiesPresenter.loadConverterStories(filter);
        } else {
            storiesPresenter.refreshStories(mode, page, filter, userId);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // MVP callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void completeRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Replaces the trailing loading row with the new page. An empty or null page is the end of the
     * list: it only drops the loading row and does not reset the scroll listener, so no further
     * page is asked for until a refresh.
     */
    @Override
    public void appendStories(List<Story> stories) {
        if (isActivityAvailable() && ListUtils.isNotEmpty(stories)) {
            // A refresh that answered first has already replaced the list and its loading row.
            if (this.stories.size() >= 1 && this.stories.get(this.stories.size() - 1) == null) {
                // For example, 30 stories plus the loading row (31 entries) drop to 30, the
                // removal is notified at index 30, and a page of 30 then makes 60.
                this.stories.remove(this.stories.size() - 1);
            }
            adapter.notifyItemRemoved(this.stories.size());

            // Add new books
            this.stories.addAll(stories);

            Logger.logDebug("mListStory: (2) " + this.stories.size());

            adapter.notifyDataSetChanged();
            scrollListener.reset();
        } else if (isActivityAvailable() && ListUtils.isNotEmpty(this.stories)
                && this.stories.get(this.stories.size() - 1) == null) {
            this.stories.remove(this.stories.size() - 1);
            adapter.notifyItemRemoved(this.stories.size());
        }
    }

    @Override
    public void showStories(List<Story> stories) {
        if (isActivityAvailable() && ListUtils.isNotEmpty(stories)) {
            // An empty or null answer leaves the current list on screen.
            this.stories.clear();
            this.stories.addAll(stories);
            adapter.notifyDataSetChanged();
            // The refreshed list pages on again, also after an earlier end of the list.
            scrollListener.reset();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        if (isActivityAvailable()) {
            // Only the loading row goes, and only its page is rolled back: a refresh that
            // answered first has replaced both.
            if (ListUtils.isNotEmpty(stories) && stories.get(stories.size() - 1) == null) {
                stories.remove(stories.size() - 1);
                adapter.notifyItemRemoved(stories.size());
                // For example, a failed page 2 puts page back to 1, so the next scroll to the end
                // asks for page 2 again.
                page--;
            }
            // Reset even when no loading row was found, so paging can start again.
            scrollListener.reset();
        }
    }

    @Override
    public void onLeftClicked() {
        if (isActivityAvailable()) {
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightClicked() {
        // The choice is stored and the icon swapped before the rebuild, so the saved mode matches
        // what is shown.
        gridMode = !gridMode;
        AppPreferences.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        switchLayout(gridMode);
    }

    @Override
    public void onRightSecondClicked() {

    }

    /**
     * Builds a new adapter on the same stories list and sets the click listener again, because the
     * listener was set on the old adapter; the scroll listener stays on the RecyclerView.
     */
    public void switchLayout(boolean gridMode) {
        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID);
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
