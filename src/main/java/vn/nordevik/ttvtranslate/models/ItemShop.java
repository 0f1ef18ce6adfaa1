/*
 * Gson target for one shop entry, filled from the JSON keys named in @SerializedName. It has no
 * setters, so its values stay as parsed.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shop item of get_items; price_g is the price in gold, price_x in xu.
 */
public class ItemShop {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * An absent key leaves the price at 0.
     */
    @Expose
    @SerializedName("price_g")
    private int price_g;
    @Expose
    @SerializedName("price_x")
    private int price_x;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPrice_g() {
        return price_g;
    }

    public int getPrice_x() {
        return price_x;
    }
}
