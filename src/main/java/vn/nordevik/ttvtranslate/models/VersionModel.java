/*
 * Parsed server configuration that extends BaseModel, so it also carries the status fields of
 * BaseOPO. Each field is read only through its getter. When a key is absent, the ints are left at
 * 0 and the strings and the list at null.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App configuration from android-translate.json: latest version and update prompt, ad settings,
 * top-up switch and the device makers that need the text fix.
 */
public class VersionModel extends BaseModel {
    @Expose
    @SerializedName("version")
    private int version;
    /**
     * force_update, hide_ads and isnap are int flags, not booleans. The JSON must carry numbers
     * for them, because Gson will not read true or false into an int field.
     */
    @Expose
    @SerializedName("force_update")
    private int force_update;
    @Expose
    @SerializedName("store_android")
    private String store_android;
    @Expose
    @SerializedName("ad_type")
    private int ad_type;
    @Expose
    @SerializedName("hide_ads")
    private int hide_ads;
    /**
     * Null, not an empty list, when the key is missing, so callers check before iterating.
     */
    @Expose
    @SerializedName("manufacturers")
    private List<String> manufacturers;
    @Expose
    @SerializedName("qc")
    private String qc;
    @Expose
    @SerializedName("isnap")
    private int isnap;
    @Expose
    @SerializedName("message_nap")
    private String message_nap;

    public int getVersion() {
        return version;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getStore_android() {
        return store_android;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getHide_ads() {
        return hide_ads;
    }

    public List<String> getManufacturers() {
        return manufacturers;
    }

    public String getQc() {
        return qc;
    }

    public int getIsnap() {
        return isnap;
    }

    public String getMessage_nap() {
        return message_nap;
    }
}
