/*
 * Generic envelope whose list fields all take the element type T chosen at the call site, so one
 * class serves title, history, user, file and story lists. With Retrofit's Gson converter, T comes
 * from the declared response type. The three counts sit beside the lists.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.api.BaseOPO;

/**
 * Generic response envelope; each call fills the list under its own key and leaves the others
 * null.
 */
public class Wrapper<T> extends BaseOPO {
    @SerializedName("titles")
    @Expose
    private List<T> titles;
    @SerializedName("histories")
    @Expose
    private List<T> histories;
    @SerializedName("users")
    @Expose
    private List<T> users;
    @SerializedName("list_file")
    @Expose
    private List<T> list_file;
    @SerializedName("story")
    @Expose
    private List<T> story;
    /**
     * Plain ints outside the lists, so they read 0 both when the server sends 0 and when it leaves
     * the key out.
     */
    @SerializedName("nomination_votes")
    @Expose
    private int nomination_votes;
    @SerializedName("nominated_month")
    @Expose
    private int nominated_month;
    @SerializedName("count_nominated")
    @Expose
    private int count_nominated;

    public List<T> getTitles() {
        return titles;
    }

    public List<T> getHistories() {
        return histories;
    }

    public List<T> getUsers() {
        return users;
    }

    public List<T> getList_file() {
        return list_file;
    }

    public List<T> getStory() {
        return story;
    }

    public int getNomination_votes() {
        return nomination_votes;
    }

    public int getNominated_month() {
        return nominated_month;
    }

    public int getCount_nominated() {
        return count_nominated;
    }
}
