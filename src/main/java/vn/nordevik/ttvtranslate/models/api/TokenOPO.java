/*
 * Get-token response whose JSON key imei holds a whole User object rather than a string, exposed
 * via getImei and setImei.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenOPO extends BaseOPO {
    @SerializedName("imei")
    @Expose
    private User imei;

    public User getImei() {
        return imei;
    }

    public void setImei(User imei) {
        this.imei = imei;
    }
}
