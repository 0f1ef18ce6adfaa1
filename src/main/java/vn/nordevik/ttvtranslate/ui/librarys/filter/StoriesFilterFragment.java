/*
 * Shows the stories that match a set of filter values in a paged, pull-to-refresh list that can
 * switch between a three-column grid and a single-column list. onPreCreate reads the filter values
 * from the arguments set by newInstance. initData then creates the presenter, and onViewReady asks
 * it for the first page after a short delay. Scrolling near the end appends a null loading row,
 * raises page and requests the next page; showStories, showRefreshedStories and onLoadMoreFailed
 * then edit the shared stories list that the adapter draws from. The header's right button toggles
 * the view mode and saves it in preferences.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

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
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class StoriesFilterFragment extends BaseFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener,
        StoryListAdapter.ItemClickListener, FilterContract.FilterView, HeaderViewStyle2.HeaderCallback {
    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefresh;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StoryListAdapter adapter;
    /**
     * This listener calls onLoadMore when scrolling nears the end, and reset lets it ask for
     * another page after a page arrives or a load fails.
     */
    private EndlessScrollListener loadMoreListener;

    private int rankFilter;
    private int finishFilter;
    private int dateFilter;
    private int typeFilter;
    private int chapFilter;
    /**
     * This list is shared with every adapter built here, so each change must be followed by an
     * adapter notify call. A null entry at the end is the loading row.
     */
    private List<Story> stories = new ArrayList<>();

    private FilterContract.FilterPresenter presenter;
    /**
     * The field defaults to grid but is replaced in initViews by the saved preference.
     */
    private boolean gridMode = true;
    private ArrayList<Integer> categoriesFilter = new ArrayList<>();
    /**
     * Holds the index of the last page requested, with 0 as the first page. It is raised before
     * each load-more and lowered again when that load fails.
     */
    private int page;

    /**
     * Categories go in as an integer list and the five other filters as ints, each under a fixed
     * key that onPreCreate reads back.
     */
    public static StoriesFilterFragment newInstance(ArrayList<Integer> categoriesFilter, int rankFilter,
                                               int finishFilter, int dateFilter,
                                               int typeFilter, int chapFilter) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("KEY_CATEGORIES_FILTER", categoriesFilter);
        args.putInt("KEY_RANK_FILTER", rankFilter);
        args.putInt("KEY_FINISH_FILTER", finishFilter);
        args.putInt("KEY_DATE_FILTER", dateFilter);
        args.putInt("KEY_TYPE_FILTER", typeFilter);
        args.putInt("KEY_CHAP_FILTER", chapFilter);
        StoriesFilterFragment fragment = new StoriesFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Bundle args = getArguments();
        // A missing key leaves the field at its default: 0 for the int filters and an empty list
        // for categories.
        if (args != null) {
            if (args.containsKey("KEY_CATEGORIES_FILTER")) {
                categoriesFilter = args.getIntegerArrayList("KEY_CATEGORIES_FILTER");
            }
            if (args.containsKey("KEY_RANK_FILTER")) {
                rankFilter = args.getInt("KEY_RANK_FILTER");
            }
            if (args.containsKey("KEY_DATE_FILTER")) {
                dateFilter = args.getInt("KEY_DATE_FILTER");
            }
            if (args.containsKey("KEY_FINISH_FILTER")) {
                finishFilter = args.getInt("KEY_FINISH_FILTER");
            }
            if (args.containsKey("KEY_TYPE_FILTER")) {
                typeFilter = args.getInt("KEY_TYPE_FILTER");
                if(typeFilter == 3){
                    // type 3 is sent as 4
                    typeFilter = 4;
                }
            }
            if (args.containsKey("KEY_CHAP_FILTER")) {
                chapFilter = args.getInt("KEY_CHAP_FILTER");
            }
        }
    }

    @Override
    protected void initViews(View view) {
        headerView.setTitle("Lọc truyện");
        headerView.setCallBack(this);
        // The saved mode decides both the adapter style and which layout manager is used first.
        gridMode = AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW", true);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);

        // swipe to refresh
        swipeRefresh.setOnRefreshListener(this);

        if (gridMode) {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.GRID);
        } else {
            adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        }
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Both layout managers are kept so that setViewMode can swap between them; the grid has 3
        // columns.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A loading row spans all 3 columns, so it takes a full row by itself, while each
                // story takes one column.
                return adapter.isLoadingPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore() {
                Logger.logDebug("onLoadMore");
                // The null entry is the loading row, and it must be added before the request so
                // that showStories and onLoadMoreFailed find it at the end. For example, with 10
                // stories shown it lands at index 10 and page goes from 0 to 1.
                stories.add(null);
                adapter.notifyItemInserted(stories.size() - 1);
                page++;
                presenter.loadMoreStories(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter, page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_see_all;
    }

    @Override
    protected void initData() {
        presenter = new FilterPresenterImpl(this);
    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        // The first load waits 500 ms after the view is ready; presenter is set in initData, which
        // must have run before this fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadFirstPage(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter);
            }
        }, 500);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The story reaches the detail screen through the application's shared data under "STORY",
        // not through the intent.
        Story story = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putData("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the next load-more ask for page 1 again once the list has been
        // replaced.
        page = 0;
        presenter.loadFirstPage(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter);
    }

    @Override
    public void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showStories(List<Story> storyList) {
        if (isActivityAvailable()) {
            if (ListUtils.isNotEmpty(storyList)) {
                // Drops the last entry, the loading row, before appending the new page; a refresh
                // that answered first has already replaced the list and its loading row.
                if (stories.size() >= 1 && stories.get(stories.size() - 1) == null) {
                    stories.remove(stories.size() - 1);
                }
                // The notify call uses the old last index, which equals the new size after the
                // removal. For example, with 11 entries the null at index 10 is removed and index
                // 10 is notified.
                adapter.notifyItemRemoved(stories.size());
                stories.addAll(storyList);
                Logger.logDebug("mListStory: (2) " + stories.size());
                // A full refresh follows because the appended page can be of any length.
                adapter.notifyDataSetChanged();
                loadMoreListener.reset();
            } else if (ListUtils.isNotEmpty(stories) && stories.get(stories.size() - 1) == null) {
                // An empty page is the end of the results: its loading row goes, and the listener
                // stays set, so no further page is asked for until a refresh.
                stories.remove(stories.size() - 1);
                adapter.notifyItemRemoved(stories.size());
            }
        }
    }

    @Override
    public void showRefreshedStories(List<Story> storyList) {
        if (isActivityAvailable()) {
            // An empty refresh result leaves the current list and the listener untouched.
            if (ListUtils.isNotEmpty(storyList)) {
                stories.clear();
                stories.addAll(storyList);
                adapter.notifyDataSetChanged();
                // The refreshed list pages on again, also after an earlier end of the results.
                loadMoreListener.reset();
            }
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Removes the loading row and rolls back the page raised in onLoadMore, unless a refresh
        // that answered first has replaced both.
        if (ListUtils.isNotEmpty(stories) && stories.get(stories.size() - 1) == null) {
            stories.remove(stories.size() - 1);
            adapter.notifyItemRemoved(stories.size());
            page--;
        }
        // reset runs even when no loading row was found, so a later scroll can trigger the next
        // request.
        loadMoreListener.reset();
    }

    @Override
    public void onRemoveClick(int position) {
        // không cần xử lý
    }

    /**
     * Like the filter screen's back button, this acts only when the host activity is MainActivity.
     */
    @Override
    public void onLeftClicked() {
        if (isActivityAvailable()){
            if (getBaseActivity() instanceof MainActivity) {
                ((MainActivity) getBaseActivity()).onBackPressed();
            }
        }
    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightClicked() {
        // The choice is saved at once, so the next StoriesFilterFragment opens in the same mode.
        gridMode = !gridMode;
        AppPreferences.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        setViewMode(gridMode);
    }

    @Override
    public void onRightSecondClicked() {

    }

    /**
     * A new adapter is built over the same stories list, so the loaded stories and any loading row
     * survive the switch, and the click listener has to be set again. The grid's span lookup reads
     * the adapter field, so it follows the new adapter.
     */
    public void setViewMode(boolean isGrid) {
        if (isGrid) {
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
