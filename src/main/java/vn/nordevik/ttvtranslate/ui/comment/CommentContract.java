/*
 * Declares the two roles of the comment screen: a view that receives a comment page, a newly
 * posted comment, a send failure and a like result, and an empty presenter role.
 */
package vn.nordevik.ttvtranslate.ui.comment;

import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.base.StateView;
import vn.nordevik.ttvtranslate.models.Comment;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.CommentOPO;

public class CommentContract {
    public interface CommentView extends StateView {
        void showComments(CommentOPO commentOPO);

        void showNewComment(CommentOPO newComment);

        void onSendFailed();

        void onLikeResult(BaseOPO baseOPO, Comment comment);
    }

    interface CommentPresenter extends Presenter {

    }
}
