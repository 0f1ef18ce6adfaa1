/*
 * Gson model of one shop purchase: an integer value, a description and a creation time. It does
 * not extend BaseOPO, so it carries no status or message of its own.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One purchase of get_user_shop_histories.
 */
public class HistoryShop {
    @SerializedName("value")
    @Expose
    private int value;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the raw string the server sends, because nothing here parses it into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }
}
