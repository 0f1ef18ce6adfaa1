/*
 * Hosts the forum thread list. It asks the presenter for page 0 when the view is ready and on
 * pull-to-refresh, and asks for the next page on load-more. Presenter callbacks replace the list,
 * append to it, or roll back the page counter, and each path ends the running indicators. A tapped
 * thread opens the detail screen with its id, subject and post count.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.models.Thread;
import vn.nordevik.ttvtranslate.ui.wall.forum.detail.DetailForumAct;
import vn.nordevik.ttvtranslate.util.ListUtils;

public class ForumFragment extends BaseFragment<Presenter> implements XRecyclerView.LoadingListener
        , ForumAdapter.OnThreadClickListener, ForumContract.ThreadsView {
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private ForumAdapter adapter;
    private ForumContract.Presenter forumPresenter;
    /**
     * Same list instance the adapter reads, so it is only cleared and added to, never reassigned.
     */
    private List<Thread> threads = new ArrayList<>();
    /**
     * Index of the last page requested; 0 is the page that start() fetches.
     */
    private int page = 0;

    public static ForumFragment newInstance() {
        Bundle args = new Bundle();

        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        adapter = new ForumAdapter(getContext(), threads);
        adapter.setOnThreadClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Must run before onViewReady, which calls start() on this presenter.
        forumPresenter = new ForumPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forum;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        forumPresenter.start();
    }

    @Override
    public void showThreads(List<Thread> threadList) {
        // Replies can arrive after the screen is gone; with no available activity, nothing is
        // touched.
        if (!isActivityAvailable())
            return;

        // Clearing first means an empty or null reply leaves an empty list rather than the old
        // threads.
        threads.clear();

        if (ListUtils.isNotEmpty(threadList))
            threads.addAll(threadList);

        adapter.notifyDataSetChanged();
        onDataLoaded();
    }

    @Override
    public void appendThreads(List<Thread> threads) {
        if (!isActivityAvailable())
            return;

        if (ListUtils.isNotEmpty(threads)) {
            this.threads.addAll(threads);
            adapter.notifyDataSetChanged();
        }

        onDataLoaded();
    }

    @Override
    public void showLoadMoreError() {
        recyclerView.loadMoreComplete();
        // Undoes the increment from onLoadMore: after a failed page 3 the counter is back at 2, so
        // the next load-more asks for page 3 again.
        page--;
    }

    @Override
    public void onDataLoaded() {
        // Both indicators are completed because the same callback ends either a refresh or a
        // load-more.
        hideLoading();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    /**
     * Resets paging and reloads page 0 through the presenter's start().
     */
    @Override
    public void onRefresh() {
        this.page = 0;
        forumPresenter.start();
    }

    @Override
    public void onLoadMore() {
        page++;
        forumPresenter.loadPage(page);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        onRefresh();
    }

    @Override
    public void onThreadClick(Thread thread) {
        if (thread != null) {
            Intent detailIntent = new Intent(getContext(), DetailForumAct.class);
            detailIntent.putExtra("KEY_THREAD_ID", thread.getId());
            detailIntent.putExtra("KEY_SUBJECT" , thread.getSubject() );
            detailIntent.putExtra("KEY_COUNT_POST" , thread.getCountPost() );
            startActivity(detailIntent);
        }
    }
}
