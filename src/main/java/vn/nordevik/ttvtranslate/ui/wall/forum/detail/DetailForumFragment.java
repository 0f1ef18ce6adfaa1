/*
 * Shows the comments of one forum thread one page at a time and lets the user reply, quote, like
 * and page through them. DetailForumFragment reads the thread id, subject and post count from its
 * arguments, creates a PostDetailPresenter in initData and loads page 0 once the view is ready.
 * The presenter reports back through the ForumView methods: showComments replaces the shared
 * comment list, and addComment appends to it. The same list instance feeds DetailForumAdapter, so
 * each change only needs notifyDataSetChanged. Every navigation callback sets page, stops the
 * presenter's current work and reloads, then updates both ActionForumView bars.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.util.StringUtils;
import vn.nordevik.ttvtranslate.widgets.ActionForumView;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class DetailForumFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ForumContract.ForumView,
        ActionForumView.PageNavigationListener, HeaderViewStyle2.HeaderCallback {

    /**
     * The Intent extras keys DetailForumAct reads are the same keys used as fragment arguments.
     */
    public static final String KEY_THREAD_ID = "KEY_THREAD_ID";
    public static final String KEY_COUNT_POST = "KEY_COUNT_POST";
    public static final String KEY_SUBJECT = "KEY_SUBJECT";


    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;
    @BindView(R.id.action_header)
    ActionForumView actionHeader;
    @BindView(R.id.action_footer)
    ActionForumView actionFooter;
    @BindView(R.id.edComment)
    EditText edComment;
    private DetailForumAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place
     * (clear/addAll/add) and never reassigned.
     */
    private List<Comment> comments = new ArrayList<>();
    private ForumContract.ForumPresenter postPresenter;
    private int threadId;
    /**
     * Zero-based page index. Page sizes here assume 20 comments per page.
     */
    private int page = 0;
    /**
     * Total posts in the thread, used to work out the last page. setCountPost can update it.
     */
    private int countPost;
    private String subject;

    public static DetailForumFragment newInstance(int threadId, String subject, int countPost) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_THREAD_ID, threadId);
        bundle.putInt(KEY_COUNT_POST, countPost);
        bundle.putString(KEY_SUBJECT, subject);
        DetailForumFragment f = new DetailForumFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Bundle bundle = getArguments();
        // A missing key leaves the field at its default: 0 for the ints and null for the subject.
        if (bundle != null) {
            if (bundle.containsKey(KEY_THREAD_ID)) {
                threadId = bundle.getInt(KEY_THREAD_ID);
            }
            if (bundle.containsKey(KEY_COUNT_POST)) {
                countPost = bundle.getInt(KEY_COUNT_POST);
            }
            if (bundle.containsKey(KEY_SUBJECT)) {
                subject = bundle.getString(KEY_SUBJECT);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_thread_detail;
    }

    @Override
    protected void initViews(View view) {
        headerView.setTitle(subject);
        headerView.setCallBack(this);

        refreshLayout.setOnRefreshListener(this);

        actionHeader.setCallBack(this);
        actionFooter.setCallBack(this);


        // Both page bars stay hidden until showComments receives at least 20 comments.
        actionFooter.setVisibility(View.GONE);
        actionHeader.setVisibility(View.GONE);

        adapter = new DetailForumAdapter(getContext(), comments);
        adapter.setListener(new DetailForumAdapter.CommentActionListener() {
            @Override
            public void onWineClicked(int position) {
                // getCurrentUser opens the login screen and returns null when no user is stored,
                // so a logged-out tap changes nothing.
                User user = getCurrentUser();
                if (user != null) {
                    Comment c = comments.get(position);
                    // toggleLike must run before the local flip because it reads the current
                    // status to choose the requested status.
                    toggleLike(user, c);
                    int countWine = c.getCountLike();
                    int currentStatus = c.getStatusLike();
                    // The count and status change locally right away. For example, count 3 with
                    // status 0 becomes count 4 with status 1, and a second tap returns it to 3 and
                    // 0.
                    if (currentStatus == 0) countWine++;
                    else countWine--;
                    c.setCountLike(countWine);
                    // toggle current status
                    int newStatus = currentStatus == 0 ? 1 : 0;
                    c.setStatusLike(newStatus);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onQuoteClicked(int position) {
                quoteComment(comments.get(position));
            }

            @Override
            public void onLinkClicked(String link) {
                if (link != null) BrowserAct.start(getActivity(), link);
            }
        });
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the list together with
        // the surrounding views.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the comment box with a quote of the given comment and shows the keyboard.
     */
    private void quoteComment(Comment c) {
        // Any draft is discarded, and the box gets a "quote" header line followed by the quoted
        // content between marker characters.
        edComment.setText("");
        String quote = "Trích " + c.getFullName() + "\n";
        quote += "«««««" + EmojiParser.parseToUnicode(c.getContent()) + " »»»»»\n";
        edComment.setText(EmojiParser.parseToUnicode(quote));
        edComment.requestFocus();
        // The cursor goes to the end so the reply is typed after the quote.
        edComment.setSelection(edComment.getText().length());
        AppUtils.showKeyboard(getBaseActivity(), edComment);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Initial load of page 0. This relies on postPresenter, which initData creates.
        postPresenter.loadComments(threadId, 0);
    }

    @Override
    protected void initData() {
        postPresenter = new PostDetailPresenter(this);
    }

    @Override
    public void onLeftClicked() {
        if (isActivityAvailable()) {
            getBaseActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btSend)
    public void sendComment() {
        // An empty box sends nothing. A logged-out user is sent to login, and the text is kept.
        String content = edComment.getText().toString();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        User user = getCurrentUser();
        if (user != null) {
            // Emoji are stored as aliases for the server, and bindComment converts them back for
            // display.
            String post = EmojiParser.parseToAliases(content);
            Logger.logDebug("Post: " + post);
            // The loading dialog opens here, and the box is cleared as soon as the request is
            // started.
            LoadingDialog.getInstance().show(getContext());
            postPresenter.postComment(user.getId(), threadId, post);
            edComment.setText(null);
        }
    }

    @Override
    public void setCountPost(int countPost) {
        this.countPost = countPost;
    }


    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showComments(List<Comment> comments) {
        // Results that arrive after the fragment has lost its activity are dropped.
        if (isActivityAvailable()) {
            stopRefreshing();
            // The list is cleared even for an empty or null result, so the screen then shows no
            // comments.
            this.comments.clear();
            if (ListUtils.isNotEmpty(comments)) {
                this.comments.addAll(comments);
                // More than 19 comments means a full 20-comment page, and only then do the page
                // bars appear.
                if (this.comments.size() > 19) {
                    actionFooter.setVisibility(View.VISIBLE);
                    actionHeader.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // The scroll is posted so that it runs after the new rows are laid out.
            nestedScrollView.post(new TimerTask() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_UP);
                }
            });
            AppUtils.hideKeyboard(getBaseActivity());
        }
    }

    @Override
    public void addComment(Comment comment) {
        // A new comment is added at the end, and the view scrolls to the bottom so it can be seen.
        if (comment != null) {
            comments.add(comment);
            adapter.notifyDataSetChanged();
            nestedScrollView.post(new TimerTask() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always returns to the first page. Each load calls stop() on the presenter
        // beforehand.
        page = 0;
        // Both bars are reset to page 0 even when there is no presenter.
        if (postPresenter != null) {
            postPresenter.stop();
            postPresenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops presenter work so that no results reach this fragment after it is destroyed.
        if (postPresenter != null) postPresenter.stop();
    }


    @Override
    public void onRightClicked() {

    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightSecondClicked() {

    }

    @Override
    public void onNextPage(int currentPage) {
        // The last zero-based page index is ceil(countPost / 20) - 1. With 45 posts that is
        // ceil(2.25) - 1 = 2, so moving forward from page 2 stays on page 2.
        int maxPage = (int) Math.ceil(countPost / (20.0)) - 1;
        page = currentPage < maxPage ? (currentPage + 1) : maxPage;
        if (postPresenter != null) {
            postPresenter.stop();
            postPresenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onPrevPage(int currentPage) {
        // The page moves back one and never goes below 0. From page 3 it goes to 2, and from page
        // 1 it goes to 0.
        page = currentPage > 1 ? (currentPage - 1) : 0;
        if (postPresenter != null) {
            postPresenter.stop();
            postPresenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onFirstPage() {
        page = 0;
        if (postPresenter != null) {
            postPresenter.stop();
            postPresenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onLastPage() {
        // Uses the same last-page formula as onNextPage. With 40 posts that is ceil(2.0) - 1 = 1.
        page = (int) Math.ceil(countPost / (20.0)) - 1;
        if (postPresenter != null) {
            postPresenter.stop();
            postPresenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onPageEntered(int page) {
        // Loads the page typed by the user directly, without stopping the presenter or updating
        // the page bars.
        this.page = page;
        if (postPresenter != null) {
            // reload data for new page
            postPresenter.loadComments(threadId, this.page);
        }
    }


    /**
     * The requested status is the opposite of the comment's current status: 1 to like, 0 to
     * unlike.
     */
    private void toggleLike(User user, Comment c) {
        if (user != null && c != null) {
            // toggle like comment
            postPresenter.likeComment(user.getId(), c.getId(),
                    c.getStatusLike() == 0 ? 1 : 0);
        }
    }

    private User getCurrentUser() {
        // With no stored user the lookup parses the empty default and returns null (the User
        // argument only names the class), so the login screen opens.
        User user = (User) AppPreferences.getInstance().getObject("KEY_USER", "",
                new User());
        if (user != null) {
            return user;
        } else {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return null;
        }
    }


}
