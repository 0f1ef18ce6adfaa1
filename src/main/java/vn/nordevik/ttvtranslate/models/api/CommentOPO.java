package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Comment;

/**
 * Response of get_comment (comments) and post_comment (the new comment); count_post is the total
 * number of posts of the thread.
 */
public class CommentOPO extends BaseOPO {
    @SerializedName("comments")
    @Expose
    private List<Comment> comments;
    @SerializedName("comment")
    @Expose
    private Comment comment;
    /**
     * Stays 0 when the key is missing. It is the thread total, so it can be larger than the size
     * of comments.
     */
    @SerializedName("count_post")
    @Expose
    private int countPost;

    public List<Comment> getComments() {
        return comments;
    }

    public Comment getComment() {
        return comment;
    }

    public int getCountPost() {
        return countPost;
    }
}
