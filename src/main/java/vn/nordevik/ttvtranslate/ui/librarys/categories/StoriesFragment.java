/*
 * Shows one pager tab as a grid or list of stories, loaded through StoriesPresenterImpl.
 * Categories (type 1) page by number through loadFirstPage and loadPage; other types use
 * refreshStories and loadMore with page, filter and start index. The stories list is the adapter's
 * data, and a null item at its end is the loading row shown while a further page is fetched.
 * Scrolling to the end adds that row and asks for the next page. The presenter's answer replaces
 * the row with new stories, or removes it and rolls the page back on failure. A local broadcast
 * from the host switches between grid and list.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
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
import vn.nordevik.ttvtranslate.constants.CateUtils;
import vn.nordevik.ttvtranslate.constants.FilterStories;
import vn.nordevik.ttvtranslate.constants.RankUtils;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.scroll.EndlessScrollListener;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.Logger;

public class StoriesFragment extends BaseFragment<Presenter>
        implements SwipeRefreshLayout.OnRefreshListener, StoryListAdapter.ItemClickListener,
        StoriesContract.StoriesView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefresh;

    private StoryListAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private EndlessScrollListener loadMoreListener;
    private StoriesContract.StoriesPresenter storiesPresenter;

    /**
     * Number of the last requested page, starting at 0. It is raised before each further request
     * and lowered again when that request fails.
     */
    private int page = 0;
    /**
     * Sent as is with every request for types other than 1; nothing here changes it.
     */
    private int startIndex = 0;
    private int position;
    private String filter = FilterStories.ALL.toString();
    private String category;
    /**
     * Handed to every adapter built here and changed only in place, so each adapter shows these
     * same rows.
     */
    private List<Story> stories = new ArrayList<>();
    private boolean gridMode = true;
    private int advanceType = 1;
    /**
     * True after the first onViewReady, and it stays set for the life of this fragment instance.
     */
    private boolean loaded;

    public static StoriesFragment newInstance(int position, int advanceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION", position);
        bundle.putInt("KEY_ADVANCE_TYPE", advanceType);

        StoriesFragment fragment = new StoriesFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_POSITION")) {
                position = bundle.getInt("KEY_POSITION");
            }
            if (bundle.containsKey("KEY_ADVANCE_TYPE")) {
                advanceType = bundle.getInt("KEY_ADVANCE_TYPE");

                // Maps the tab position to the request's category string: a category for type 1, a
                // ranking for type 2. Any other type leaves category null.
                switch (advanceType) {
                    case 1:
                        category = CateUtils.getCateAt(position).getMode().toString();
                        break;
                    case 2:
                        category = RankUtils.getRankAt(position).getMode().toString();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stories;
    }

    @Override
    protected void initViews(View view) {
        swipeRefresh.setOnRefreshListener(this);

        gridMode = AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW", true);
        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID, advanceType);
        } else {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST, advanceType);
        }
        adapter.setOnItemClickListener(this);

        listLayoutManager = new LinearLayoutManager(getContext());
        // The grid has three columns. Both managers are kept, so a mode switch reuses them.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);

        // The loading row spans the whole grid width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each story cell takes one span, so three stories share a row.
                return adapter.isLoadingPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onLoadMore() {
                Logger.logDebug("onLoadMore");
                // The null item is the loading row; appendStories and onLoadMoreError look for it
                // at the end to remove it.
                stories.add(null);
                adapter.notifyItemInserted(stories.size() - 1);

                // Raised before the request, e.g. from 0 to 1 for the second page; onLoadMoreError
                // lowers it again.
                page++;
                // Type 1 asks for the page by number alone; other types send the signed request
                // with filter and start index.
                if (advanceType == 1) {
                    storiesPresenter.loadPage(page, category);
                } else {
                    storiesPresenter.loadMore(category, page, filter, startIndex);
                }
            }
        };

        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        // The starting manager follows the stored mode, matching the adapter's mode chosen above.
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : listLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        storiesPresenter = new StoriesPresenterImpl(this);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The pager re-attaches a page with its kept view: its list, page and receiver stay.
        if (loaded) {
            return;
        }
        loaded = true;

        // The first request is posted 500 ms later on this thread's looper instead of being made
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (advanceType == 1) {
                    storiesPresenter.loadFirstPage(category);
                } else {
                    // page is still 0 here, so this loads the first page.
                    storiesPresenter.refreshStories(category, page, filter, startIndex);
                }
            }
        }, 500);

        // Registered once per fragment instance; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                modeReceiver, new IntentFilter("ACTION_MODE_VIEW"));
    }

    @Override
    public void onItemClick(int position, View view) {
        // position comes from the adapter and indexes the same list it shows.
        Story story = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // The story goes to the detail screen through the application object under "STORY", not as
        // an intent extra.
        ApplicationTVV.getInstance().putData("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int position) {

    }

    @Override
    public void onRefresh() {
        // A pull to refresh starts over from the first page, and its answer replaces the list
        // through showStories.
        page = 0;
        if (advanceType == 1) {
            storiesPresenter.loadFirstPage(category);
        } else {
            storiesPresenter.refreshStories(category, page, filter, startIndex);
        }
    }

    @Override
    public void showStories(List<Story> stories) {
        // An empty answer leaves the rows as they are; the presenter stops the refresh spinner on
        // its own.
        if (isActivityAvailable() && ListUtils.isNotEmpty(stories)) {
            this.stories.clear();
            this.stories.addAll(stories);
            adapter.notifyDataSetChanged();
            // The refreshed list pages on again, also after an earlier end of the list.
            loadMoreListener.reset();
        }
    }

    @Override
    public void appendStories(List<Story> moreStories) {
        if (isActivityAvailable() && ListUtils.isNotEmpty(moreStories)) {
            // Drops the trailing loading row before adding the next page; the removed index equals
            // the new size, e.g. 31 rows with the spinner becomes 30, notifying index 30. A refresh
            // that answered first has already replaced the list and its loading row.
            if (stories.size() >= 1 && stories.get(stories.size() - 1) == null) {
                stories.remove(stories.size() - 1);
            }
            adapter.notifyItemRemoved(stories.size());

            stories.addAll(moreStories);
            Logger.logDebug("mListStory: (2) " + stories.size());
            // A full rebind follows the partial remove notice, so every row shows the merged list.
            adapter.notifyDataSetChanged();
            // Re-arms paging for the page after this one, as showStories does after a refresh.
            loadMoreListener.reset();
        } else if (isActivityAvailable() && ListUtils.isNotEmpty(stories)
                && stories.get(stories.size() - 1) == null) {
            // An empty page is the end of the list: its loading row goes, and the listener stays
            // set, so no further page is asked for until a refresh.
            stories.remove(stories.size() - 1);
            adapter.notifyItemRemoved(stories.size());
        }
    }

    @Override
    public void onLoadMoreError() {
        // Only the loading row goes, and only its page is rolled back: a refresh that answered
        // first has replaced both.
        if (ListUtils.isNotEmpty(stories) && stories.get(stories.size() - 1) == null) {
            stories.remove(stories.size() - 1);
            adapter.notifyItemRemoved(stories.size());
            page--;
        }
        // Runs in every case, so the same page can be asked for again on the next scroll to the
        // end.
        loadMoreListener.reset();
    }

    @Override
    public void hideRefreshing() {
        // The presenter calls this after each full load or its error, never after a further page.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Builds a new adapter over the same list and keeps the scroll listener, so the rows, page and
     * any loading row carry over. The grid's span lookup reads the adapter field, so it follows
     * the new adapter.
     */
    public void setViewMode(boolean gridMode) {
        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID, advanceType);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST, advanceType);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(listLayoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Matches the single registration made in the first onViewReady.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(modeReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra means grid, the same default as the stored preference.
            gridMode = intent.getBooleanExtra("KEY_MODE_VIEW_BROADCAST", true);
            Logger.logDebug("LocalBroadcastReceiver: " + gridMode);

            setViewMode(gridMode);
        }
    };
}
