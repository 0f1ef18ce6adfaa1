/*
 * Gson model that keeps only the title of one entry, so any other keys in the JSON are ignored.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of banner.json / news.json.
 */
public class Banner {
    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
