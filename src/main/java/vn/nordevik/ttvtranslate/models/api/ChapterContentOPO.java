package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.ChapterContent;

/**
 * Response of get_content_chapter: the chapter body and the user who converted it.
 */
public class ChapterContentOPO extends BaseOPO {
    /**
     * The body arrives as a list. It is null, not empty, when the response lacks the "content"
     * key.
     */
    @SerializedName("content")
    @Expose
    private List<ChapterContent> content;
    @SerializedName("user")
    @Expose
    private User user;

    public List<ChapterContent> getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }
}
