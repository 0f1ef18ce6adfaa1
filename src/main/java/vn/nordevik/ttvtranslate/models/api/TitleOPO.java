package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of set_title: the updated user and the title list with the new one in use.
 */
public class TitleOPO extends BaseOPO {
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * The entry now in use is the one whose status is not 0.
     */
    @SerializedName("titles")
    @Expose
    private List<Title> titles;

    public User getUser() {
        return user;
    }

    public List<Title> getTitles() {
        return titles;
    }
}
