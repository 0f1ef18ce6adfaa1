/*
 * Shows a comment list with a send box. The list is either paged from the server for an item or,
 * when the fragment is built with a parent comment, that comment's replies without paging.
 * newInstance stores the arguments in fields. initData injects the adapter and asks for the first
 * page. initViews wires the list with pull-to-refresh and load-more callbacks, which move the
 * shared page counter and request again. Sends and likes read the stored user, open the login
 * screen when there is none, and hand request bodies to CommentPresenterImpl, whose callbacks come
 * back through the CommentView methods to update the adapter.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import javax.inject.Inject;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.CommentAdapter;
import vn.nordevik.ttvtranslate.adapters.listener.OnItemChildClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.OnItemChildLongClickListener;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component2.CommentInjectorImpl;
import vn.nordevik.ttvtranslate.module.CommentModule;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;

public class CommentFrag extends BaseFragment<Presenter> implements View.OnClickListener, OnItemChildClickListener, OnItemChildLongClickListener, CommentContract.CommentView {
    /**
     * Parent comment whose replies are shown. It is null for an item's top-level list, which
     * selects paging, the footer rule and parent id 0 when sending.
     */
    private Comment comment;
    private CommentOPO commentOpo;
    /**
     * Zero-based page sent with each request; 0 also tells showComments to replace the list rather
     * than append to it.
     */
    private int page;
    /**
     * Sent with every request, like and post; in the top-level list, 0 shows the send footer and
     * any other value hides it.
     */
    private int commentType;
    private int itemId;
    @Inject
    CommentAdapter adapter;
    @BindView(R.id.recyclerview)
    XRecyclerView mDataRv;
    @BindView(R.id.edComment)
    EditText edComment;
    @BindView(R.id.btSend)
    ImageView btSend;
    @BindView(R.id.rlFooter)
    RelativeLayout rlFooter;

    public CommentFrag() {
    }

    public static CommentFrag newInstance(Comment comment, int commentType, int itemId) {
        CommentFrag fragment = new CommentFrag();
        fragment.setArgs(comment, commentType, itemId);
        return fragment;
    }

    /**
     * The arguments are kept in plain fields rather than set as fragment arguments, so they exist
     * only on this instance.
     */
    private void setArgs(Comment comment, int commentType, int itemId) {
        this.comment = comment;
        this.commentType = commentType;
        this.itemId = itemId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_comment;
    }

    @Override
    protected void initViews(View rootView) {
        setTitleText(getString(R.string.binh_luan));
        btSend.setOnClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mDataRv.setAdapter(adapter);
        if (comment != null) {
            // Replies of a given comment are shown directly without paging
            adapter.clear();
            adapter.setItems(comment.getComments());
        } else {
            mDataRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts at page 0, so showComments clears the adapter before
                    // filling it.
                    page = 0;
                    requestComments();
                }

                @Override
                public void onLoadMore() {
                    // Example: after the first page (0), the next load asks for page 1, and its
                    // comments are appended.
                    page++;
                    requestComments();
                }
            });
            if (commentType == 0)
                rlFooter.setVisibility(View.VISIBLE);
            else rlFooter.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // initViews uses the injected adapter, so this injection must already have run by then;
        // requestComments also relies on presenter being a CommentPresenterImpl.
        CommentInjectorImpl.builder().setModule(new CommentModule(this,
                "", mDataRv, comment)).build().inject(this);
        // In reply mode the presenter only toggles the loading state and fetches nothing.
        requestComments();
    }

    private void requestComments() {
        User user = null;
        try {
            // If this read fails, user stays null, which selects the default id below.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a logged-in user the list is requested with user id "2"
        String params = RequestBodies.buildStoryUpdateBody(String.valueOf(itemId), String.valueOf(page),String.valueOf(commentType),
                user != null ? String.valueOf(user.getId()) : "2");
        ((CommentPresenterImpl) presenter).loadComments(params);
    }

    @Override
    public void showComments(CommentOPO commentOPO) {
        // Network callbacks can arrive after the fragment has left its activity, so results are
        // dropped then.
        if (!isActivityAvailable()) {
            return;
        }
        this.commentOpo = commentOPO;
        if (page == 0) {
            adapter.clear();
            adapter.setItems(this.commentOpo.getComments());
        } else adapter.addMoreData(this.commentOpo.getComments());
        // Both indicators are stopped because the same response may end either a refresh or a
        // load-more.
        mDataRv.refreshComplete();
        mDataRv.loadMoreComplete();
    }

    @Override
    public void showNewComment(CommentOPO commentOPO) {
        if (!isActivityAvailable()) {
            return;
        }
        // The comment returned by the server is added to the adapter, the input box is cleared,
        // and sending is allowed again.
        adapter.addItem(commentOPO.getComment());
        edComment.setText("");
        btSend.setEnabled(true);
    }

    @Override
    public void onSendFailed() {
        btSend.setEnabled(true);
    }

    @Override
    public void onLikeResult(BaseOPO baseOPO, Comment comment) {
        if (!isActivityAvailable())
            return;
        // The server accepted the toggle that likeComment sent, so the local flag and count flip
        // to match: statusLike 0 with 4 likes becomes 1 with 5, and back again.
        if (comment.getStatusLike() == 0) {
            comment.setStatuslike(1);
            comment.setCountLike(comment.getCountLike() + 1);
        } else {
            comment.setStatuslike(0);
            comment.setCountLike(comment.getCountLike() - 1);
        }
        comment.setStatuslike(comment.getStatusLike());
        // Every row is redrawn because the clicked item's position is not carried into this
        // callback.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideError() {
        super.hideError();
        // Stops the list's indicators whenever the error state is cleared, because that path does
        // not go through showComments.
        mDataRv.refreshComplete();
        mDataRv.loadMoreComplete();
    }

    private void sendComment() {
        User user = null;
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }
        // With no stored user, the login screen opens instead of posting.
        if (user == null) {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return;
        }
        // An empty box sends nothing and leaves the button enabled.
        if (edComment.getText().length() < 1)
            return;
        // 0 marks a top-level comment; in reply mode the parent comment's id is used instead.
        int parentCommentId = 0;
        if (comment != null) {
            parentCommentId = comment.getId();
        }
        String params = RequestBodies.buildCommentBody(edComment.getText().toString(), String.valueOf(itemId),
                String.valueOf(user.getId()), String.valueOf(parentCommentId), String.valueOf(commentType),"0");
        // The button stays disabled until the presenter calls showNewComment or onSendFailed,
        // which prevents duplicate posts while one is in flight.
        btSend.setEnabled(false);
        ((CommentPresenterImpl) presenter).postComment(params);
    }

    /**
     * Asks the server to flip the like state without touching the comment. The local flag and
     * count change only in onLikeResult, once the server answers with status 1.
     */
    private void likeComment(Comment comment, ViewGroup parent, int position) {
        User user = null;
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
        }
        if (user == null) {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return;
        }
        String requestBody = "";
        // A comment not yet liked (0) is sent with "1", and a liked one with "0".
        if (comment.getStatusLike() == 0)
            requestBody = RequestBodies.buildLikeBody("" + comment.getId(), "" + user.getId(), "1",String.valueOf(commentType),String.valueOf(itemId));
        else requestBody = RequestBodies.buildLikeBody("" + comment.getId(), "" + user.getId(), "0",String.valueOf(commentType),String.valueOf(itemId));
        ((CommentPresenterImpl) presenter).likeComment(requestBody, comment);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.btLike:
                Log.d("Comment", position + "Like");
                // The click position is one ahead of the adapter index: position 1 selects item 0.
                likeComment(adapter.getItem(position - 1), parent, position);
                break;
            // Opens a new CommentFrag for the clicked comment, using the same position offset as
            // liking, and tags the screen with the class name plus "1".
            case R.id.btReply:
                Log.d("Comment", position + "Reply");
                // The reply screen keeps this list's commentType for its likes; its footer stays
                // hidden because it takes the comment branch.
                getActivityController().switchFragment(newInstance(adapter.getItems().get(position - 1), commentType,itemId),
                        buildOptions(CommentFrag.class.getSimpleName() + "1"));
                break;
        }
    }

    @Override
    public void onItemChildLongClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSend:
                sendComment();
                break;
        }
    }
}
