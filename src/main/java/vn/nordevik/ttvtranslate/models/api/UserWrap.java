/*
 * Gson model that adds the logged-in user to the BaseOPO status and message, and user is null when
 * that key is absent.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of login_ttv_app.
 */
public class UserWrap extends BaseOPO {
    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
