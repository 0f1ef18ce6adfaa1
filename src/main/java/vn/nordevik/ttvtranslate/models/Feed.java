/*
 * Holds one feed entry: a post's text, its time, its like data and its author. The fields have no
 * @SerializedName, so with default Gson naming the JSON keys must match the field names exactly.
 * Getters only.
 */
package vn.nordevik.ttvtranslate.models;

import vn.nordevik.ttvtranslate.models.api.User;

public class Feed {
    private int id;
    private int statuslike;
    private int count_like;
    private User user;
    private String content;
    private String time_post;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime_post() {
        return time_post;
    }

    public User getUser() {
        return user;
    }

    public int getCount_like() {
        return count_like;
    }

    public int getStatuslike() {
        return statuslike;
    }
}
