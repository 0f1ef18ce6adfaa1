/*
 * Story-filter response that extends BaseModel rather than BaseOPO, with Gson reading the stories
 * list from the JSON key list_stories.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.BaseModel;
import vn.nordevik.ttvtranslate.models.Story;

public class FilterOPO extends BaseModel {
    @SerializedName("list_stories")
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }
}
