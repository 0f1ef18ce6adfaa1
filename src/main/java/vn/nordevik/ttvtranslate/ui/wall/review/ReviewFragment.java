/*
 * Review list screen that owns the Feeds list shared with ReviewAdapter and a page counter for
 * paging. The first display and pull-to-refresh call presenter.start(), and scrolling to the end
 * raises the counter and requests that page. Results come back through showFirstPage or
 * appendPage, which update the list and end the refresh and load-more indicators. A failed
 * load-more lowers the counter so the same page is asked for again. Tapping a card puts its story
 * in the application's shared data under "STORY" and opens the story detail screen.
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.models.Feeds;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.ListUtils;

public class ReviewFragment extends BaseFragment<Presenter> implements XRecyclerView.LoadingListener,
        ReviewAdapter.OnItemClickListener, ReviewContract.ReviewView {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    private ReviewAdapter adapter;
    /**
     * Same list instance the adapter reads; each change is followed by notifyDataSetChanged.
     */
    private List<Feeds> feeds = new ArrayList<>();

    private ReviewContract.Presenter presenter;
    /**
     * Number of the last page requested; 0 after refresh, and two load-mores then request pages 1
     * and 2.
     */
    private int page = 0;

    public static ReviewFragment newInstance() {

        Bundle args = new Bundle();

        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_review;
    }

    @Override
    protected void initViews(View view) {
        adapter = new ReviewAdapter(getContext(), feeds);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new ReviewPresenter(this);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The first load is started through presenter.start(), the same way onRefresh does it.
        presenter.start();
    }

    @Override
    public void onStoryClick(Feeds feeds) {
        if (isActivityAvailable()) {
            Intent intent = new Intent(getContext(), StoryDetailAct.class);
            // The story goes through the application object, not as an Intent extra.
            ApplicationTVV.getInstance().putData("STORY", feeds.getStory());
            startActivity(intent);
        }
    }

    @Override
    public void onReportClick(Feeds feeds) {

    }

    @Override
    public void showFirstPage(List<Feeds> items) {
        if (isActivityAvailable()) {
            // Cleared even when items are empty, so a refresh with no results empties the list.
            feeds.clear();
            if (ListUtils.isNotEmpty(items)) {
                feeds.addAll(items);
            }
            adapter.notifyDataSetChanged();
            finishLoading();
        }
    }

    @Override
    public void appendPage(List<Feeds> items) {
        if (isActivityAvailable()) {
            // An empty page leaves the list unchanged but still ends the indicators.
            if (ListUtils.isNotEmpty(items)) {
                feeds.addAll(items);
                adapter.notifyDataSetChanged();
            }
            finishLoading();
        }
    }

    @Override
    public void onLoadError() {
        // Only load-more is completed here; e.g. a failed request for page 3 sets page back to 2,
        // so the next scroll asks for 3 again.
        recyclerView.loadMoreComplete();
        page--;
    }

    @Override
    public void finishLoading() {
        hideLoading();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.start();
    }

    @Override
    public void onLoadMore() {
        page++;
        presenter.loadPage(page);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry runs a full refresh from page 0.
        onRefresh();
    }
}
