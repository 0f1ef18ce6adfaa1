package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Story;

/**
 * Response of the story list calls (get_list_story, get_list_story_type, get_list_story_converter,
 * get_suggest_story, get_stories_follow).
 */
public class StoriesOPO extends BaseOPO {
    /**
     * Shared by several calls. It is null when the response lacks "list_stories", so check before
     * iterating.
     */
    @SerializedName("list_stories")
    @Expose
    private List<Story> listStories;

    public List<Story> getListStories() {
        return listStories;
    }
}
