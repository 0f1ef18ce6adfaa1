/*
 * Gson model of an API response that adds a user, a story and a list of stories to the status and
 * message envelope it inherits from BaseOPO. Each getter returns its parsed field as is, and that
 * field is null when the JSON has no matching key.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Story;

/**
 * Response of register (user) and get_list_story_author (story and the author's other stories).
 */
public class AllModel extends BaseOPO {
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("story")
    @Expose
    private Story story;
    @SerializedName("stories_author")
    @Expose
    private List<Story> stories_author;

    public User getUser() {
        return user;
    }

    public Story getStory() {
        return story;
    }

    public List<Story> getStories_author() {
        return stories_author;
    }
}
