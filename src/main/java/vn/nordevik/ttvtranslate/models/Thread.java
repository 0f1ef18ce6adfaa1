package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.nordevik.ttvtranslate.models.api.User;

/**
 * Forum thread of get_threads and create_thread. Shares its simple name with java.lang.Thread,
 * so callers outside this package import it explicitly.
 */
public class Thread {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("count_post")
    private int countPost;
    /**
     * Kept as the string the server sent, not parsed.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Built from the nested user object; null when the response lacks it.
     */
    @Expose
    @SerializedName("user")
    private User user;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public int getCountPost() {
        return countPost;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public User getUser() {
        return user;
    }
}
