package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user title. color is "#RRGGBB" or null; status 0 means the title is not in use.
 */
public class Title {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Check for null before parsing, since a title may have no color.
     */
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("status")
    @Expose
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getStatus() {
        return status;
    }
}
