/*
 * Holds one user comment as parsed from JSON, together with its replies. Each field is bound to
 * its JSON key through @SerializedName, and the comments field holds further Comment objects, so a
 * thread forms a tree of any depth. The poster's details (name, avatar, rank, title) are stored on
 * each comment itself rather than in a separate user object.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("count_like")
    private int countLike;

    @Expose
    @SerializedName("statuslike")
    private int statusLike;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * These ids tie the comment to its story and to a parent comment; a reply holds the parent's
     * id here.
     */
    @Expose
    @SerializedName("id_of_story")
    private int idOfStory;

    @Expose
    @SerializedName("id_comment_parent")
    private int idCommentParent;

    /**
     * The time is kept as the string the server sends and is not parsed.
     */
    @Expose
    @SerializedName("time_post")
    private String timePost;

    /**
     * type and count_rate stay ints as received; no meaning for their values is set here.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("count_rate")
    private int countRate;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("rank")
    private String rank;

    @Expose
    @SerializedName("usertitle")
    private String usertitle;

    /**
     * avatar and avatar_link come from two separate JSON keys and are stored independently.
     */
    @Expose
    @SerializedName("avatar_link")
    private String avatar_link;

    /**
     * opentag and closetag are stored verbatim as strings.
     */
    @Expose
    @SerializedName("opentag")
    private String opentag;

    @Expose
    @SerializedName("closetag")
    private String closetag;

    /**
     * Replies are nested as full Comment objects. The initializer gives an empty list when the
     * object is built through its no-argument constructor and the JSON has no "comments" key;
     * setComments can still store null.
     */
    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIdOfStory() {
        return idOfStory;
    }

    public void setIdOfStory(int idOfStory) {
        this.idOfStory = idOfStory;
    }

    public int getIdCommentParent() {
        return idCommentParent;
    }

    public void setIdCommentParent(int idCommentParent) {
        this.idCommentParent = idCommentParent;
    }

    public String getTimePost() {
        return timePost;
    }

    public void setTimePost(String timePost) {
        this.timePost = timePost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCountRate() {
        return countRate;
    }

    public void setCountRate(int countRate) {
        this.countRate = countRate;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCountLike() {
        return countLike;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public int getStatusLike() {
        return statusLike;
    }

    /**
     * Both setStatuslike and setStatusLike write the same field, so callers may use either
     * spelling.
     */
    public void setStatuslike(int statuslike) {
        this.statusLike = statuslike;
    }

    public void setStatusLike(int statusLike) {
        this.statusLike = statusLike;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUsertitle() {
        return usertitle;
    }

    public void setUsertitle(String usertitle) {
        this.usertitle = usertitle;
    }

    public String getAvatar_link() {
        return avatar_link;
    }

    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }

    public String getOpentag() {
        return opentag;
    }

    public void setOpentag(String opentag) {
        this.opentag = opentag;
    }

    public String getClosetag() {
        return closetag;
    }

    public void setClosetag(String closetag) {
        this.closetag = closetag;
    }
}
