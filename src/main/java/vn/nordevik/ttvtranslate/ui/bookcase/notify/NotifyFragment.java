/*
 * Shows the user's notifications in a list with pull-to-refresh and load-more, and opens what a
 * tapped notification points to. Refresh resets the page counter to 0 and asks the presenter for
 * 20 items, which return through setNotifies. Load-more raises the counter, and its results arrive
 * through appendNotifies, or through onLoadError, which steps the counter back. The fragment owns
 * the notifies list that the adapter reads, so each change to it is followed by
 * notifyDataSetChanged. The header's right button marks everything read, both locally and through
 * the presenter.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.notify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.Notify;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.wall.forum.detail.DetailForumAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class NotifyFragment extends BaseFragment<NotifyContract.NotifyPresenter> implements
        SwipeRefreshLayout.OnRefreshListener,
        NotifyContract.NotifyView,
        NotifyAdapter.ItemClickListener,
        HeaderViewStyle2.HeaderCallback {
    @BindView(R.id.header_view)
    HeaderViewStyle2 headerViewStyle2;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    View tvNoData;
    /**
     * Shared with the adapter and only changed in place, never reassigned, so the adapter always
     * reads the current contents.
     */
    private List<Notify> notifies;
    private NotifyAdapter adapter;
    /**
     * Zero-based index of the last page requested.
     */
    private int page = 0;
    /**
     * One Story is reused for every type-2 tap, and only its id is set before it is handed on.
     */
    private Story story;

    public NotifyFragment() {
        this.notifies = new ArrayList<>();
        story = new Story();
    }

    public static NotifyFragment newInstance() {
        Bundle args = new Bundle();
        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        headerViewStyle2.setCallBack(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every request uses a page size of 20.
                page = 0;
                presenter.refresh(20, page);
            }

            @Override
            public void onLoadMore() {
                Logger.logDebug("onLoadMore 2");
                // For example, after the first page (0), the first load-more requests page 1.
                page++;
                presenter.loadMore(20, page);
            }
        });
        adapter = new NotifyAdapter(getContext(), notifies);
        adapter.setItemClickListener(NotifyFragment.this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its view and answers through its callbacks.
        presenter = new NotifyPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notify;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The first load uses page, which is 0 for a new fragment.
        presenter.refresh(20, page);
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
    public void onRightSecondClicked() {

    }

    @Override
    public void onRightClicked() {
        LogWrapper.debug("onClickRight", "onClickRight");
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.app_info));
        alertDialogBuilder.setMessage("Đánh dấu đã đọc tất cả")
                .setCancelable(true)
                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (presenter != null) {
                            // all set to 1 is the mark-everything request, and on success the
                            // presenter sets the stored badge to 0.
                            presenter.markRead(0, 0, 1);
                        }
                        // Rows are marked read locally at once, without waiting for the server's
                        // answer.
                        for (Notify n : notifies) {
                            n.setIs_read(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }

    @Override
    public void appendNotifies(List<Notify> listNotifies) {
        if (isActivityAvailable()) {
            // An empty or null page changes nothing and leaves the no-data view as it was.
            if (ListUtils.isNotEmpty(listNotifies)) {
                notifies.addAll(listNotifies);
                Logger.logDebug("mListStory: (2) " + notifies.size());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setNotifies(List<Notify> listNotifies) {
        if (isActivityAvailable()) {
            // An empty result clears the list and shows the no-data view.
            notifies.clear();
            if (ListUtils.isNotEmpty(listNotifies)) {
                notifies.addAll(listNotifies);
            }
            adapter.notifyDataSetChanged();
            if (!ListUtils.isNotEmpty(notifies)) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadError() {
        if (isActivityAvailable()) {
            recyclerView.loadMoreComplete();
            // Steps back over the page that failed, so the next load-more asks for it again. For
            // example, a failed page 3 leaves page at 2, and the next scroll requests 3 again.
            page--;
        }
    }

    @Override
    public void showBadge(int numberNotify) {
        Logger.logDebug("BADGE: " + numberNotify);
        // markRead reads this same stored value and lowers it.
        AppPreferences.getInstance().putInt("KEY_BAGDE", numberNotify);
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.refresh(20, page);
    }

    @Override
    public void completeLoading() {
        // Both states are ended because the same callback serves refresh and load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        // presenter.stop() cancels the pending load-more call so its callback does not reach this
        // fragment after it is destroyed.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, View view) {
        // the list's header row shifts adapter positions by one
        final Notify notify = notifies.get(position - 1);
        // Only an unread item is sent to the server, so tapping a read one again makes no request
        // and leaves the badge as it is.
        if (notify.getIs_read() == 0) {
            notify.setIs_read(1);
            if (presenter != null) {
                presenter.markRead(notify.getId(), 0, 0);
            }
        }
        // type picks the target: 1 opens comments for the story id, 2 opens the story detail, 3
        // opens the forum thread, and any other type shows the content in a dialog.
        switch (notify.getType()) {
            case 1:
                getActivityController().switchFragment(CommentFrag.newInstance(null, 0, notify.getStory_id()), buildOptions(CommentFrag.class.getSimpleName()));
                break;
            case 2:
                story.setId(notify.getStory_id());
                // The story is handed over through the application's data store under STORY, not
                // as an intent extra.
                ApplicationTVV.getInstance().putData("STORY", story);
                Logger.logDebug("STORY ID: " + ApplicationTVV.getInstance().getData("STORY"));
                StoryDetailAct.start(getActivity());
                break;
            case 3:
                Intent intent = new Intent(getContext(), DetailForumAct.class);
                // For this type, story_id carries the thread id.
                intent.putExtra("KEY_THREAD_ID", notify.getStory_id());
                startActivity(intent);
                break;

            default:
                // A fresh builder, so no button of an earlier dialog (mark all read) comes along.
                alertDialogBuilder = new AlertDialog.Builder(getActivity());
                showDialog(notify.getContent());
                break;
        }
    }
}
