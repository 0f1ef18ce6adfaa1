/*
 * Defines the two sides of the thread detail screen. ForumView is what DetailForumFragment
 * implements to receive comments, new posts, the post count and messages. ForumPresenter is the
 * set of requests the fragment makes: load a page, post and like.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.content.Context;

import java.util.List;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Comment;

public class ForumContract {
    public interface ForumView extends StateView {
        void showComments(List<Comment> comments);

        void addComment(Comment comment);

        void setCountPost(int count);

        @Override
        void showMessage(String msg);


        Context getContext();
    }

    /**
     * Callers in the fragment call stop() before each navigation reload, and again when the
     * fragment is destroyed.
     */
    public interface ForumPresenter extends Presenter {
        void loadComments(int threadId, int page);

        void postComment(int userId, int threadId, String content);

        /**
         * status is the requested state: 1 for liked and 0 for not liked.
         */
        void likeComment(int userId, int commentId, int status);

    }
}
