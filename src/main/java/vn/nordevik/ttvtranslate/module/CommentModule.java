/*
 * Holds a CommentFrag, a story id, an XRecyclerView and a Comment, and builds the comment screen's
 * presenter and list adapter from them. providePresenter passes the fragment, story id and comment
 * to CommentPresenterImpl. provideAdapter sets up the XRecyclerView before wrapping it in a
 * CommentAdapter.
 */
package vn.nordevik.ttvtranslate.module;

import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.CommentAdapter;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.comment.CommentPresenterImpl;

public class CommentModule {
    private final CommentFrag fragment;
    private String storyId;
    private XRecyclerView recyclerView;
    private Comment comment;

    public CommentModule(CommentFrag fragment, String storyId, XRecyclerView recyclerView, Comment comment) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.recyclerView = recyclerView;
        this.comment = comment;
    }

    public Presenter providePresenter(){
        return new CommentPresenterImpl(fragment, storyId, comment);
    }

    public CommentAdapter provideAdapter(){
        // The layout manager takes the fragment's activity as its context. The orientation is set
        // to vertical explicitly rather than left to the default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // XRecyclerView progress style ids
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is switched on once the arrow image and the progress styles are in
        // place.
        recyclerView.setPullRefreshEnabled(true);
        return new CommentAdapter(recyclerView);
    }
}
