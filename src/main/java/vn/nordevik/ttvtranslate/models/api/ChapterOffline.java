package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Chapter;

/**
 * Chapter list of a downloaded story, read from its <id>_0.json file.
 */
public class ChapterOffline {
    /**
     * Not a BaseOPO, so no status or message is read from the file.
     */
    @SerializedName("chapters")
    @Expose
    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }
}
