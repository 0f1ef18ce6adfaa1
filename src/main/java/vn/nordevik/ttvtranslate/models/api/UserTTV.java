/*
 * Gson model of the checkLogin response, whose user key nests a UserTTVItem with account, group
 * and tag fields. The same UserTTVItem type is sent back as the JSON body of loginApp, so its
 * fields travel in both directions. UserTTVItem is a non-static inner class, so code that creates
 * one directly needs an enclosing UserTTV instance.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTTV extends BaseOPO {

    /**
     * Inner rather than static nested class, so new instances need the form outerInstance.new
     * UserTTVItem().
     */
    public class UserTTVItem {

        @SerializedName("userid")
        @Expose
        private Integer userid;
        @SerializedName("usergroupid")
        @Expose
        private Integer usergroupid;
        /**
         * Kept as the single raw string received; nothing here splits it into separate ids.
         */
        @SerializedName("membergroupids")
        @Expose
        private String membergroupids;
        @SerializedName("displaygroupid")
        @Expose
        private Integer displaygroupid;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("usertitle")
        @Expose
        private String usertitle;
        /**
         * Boxed, so an absent avatarrevision reads as null, not 0.
         */
        @SerializedName("avatarrevision")
        @Expose
        private Integer avatarrevision;
        @SerializedName("rank")
        @Expose
        private String rank;
        @SerializedName("opentag")
        @Expose
        private String opentag;
        @SerializedName("closetag")
        @Expose
        private String closetag;
        /**
         * The Java name token_adr maps to the JSON key token_adr_translate, both when reading the
         * login reply and when writing the loginApp body.
         */
        @SerializedName("token_adr_translate")
        @Expose
        private String token_adr;

        private String imei;
        private String token_ios;

        /**
         * Accessors for the two unannotated fields; values set here go into the loginApp body
         * whenever Gson serializes these fields.
         */
        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getToken_ios() {
            return token_ios;
        }

        public void setToken_ios(String token_ios) {
            this.token_ios = token_ios;
        }

        public String getToken_adr() {
            return token_adr;
        }

        public void setToken_adr(String token_adr) {
            this.token_adr = token_adr;
        }

        public Integer getUserid() {
            return userid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
        }

        public Integer getUsergroupid() {
            return usergroupid;
        }

        public void setUsergroupid(Integer usergroupid) {
            this.usergroupid = usergroupid;
        }

        public String getMembergroupids() {
            return membergroupids;
        }

        public void setMembergroupids(String membergroupids) {
            this.membergroupids = membergroupids;
        }

        public Integer getDisplaygroupid() {
            return displaygroupid;
        }

        public void setDisplaygroupid(Integer displaygroupid) {
            this.displaygroupid = displaygroupid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUsertitle() {
            return usertitle;
        }

        public void setUsertitle(String usertitle) {
            this.usertitle = usertitle;
        }

        public Integer getAvatarrevision() {
            return avatarrevision;
        }

        public void setAvatarrevision(Integer avatarrevision) {
            this.avatarrevision = avatarrevision;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }


        public String getOpentag() {
            return opentag;
        }

        public void setOpentag(String opentag) {
            this.opentag = opentag;
        }

        public String getClosetag() {
            return closetag;
        }

        public void setClosetag(String closetag) {
            this.closetag = closetag;
        }

    }

    /**
     * Null when the response has no user key, so callers must check it before reading the item.
     */
    @SerializedName("user")
    @Expose
    private UserTTVItem user;

    public UserTTVItem getUser() {
        return user;
    }

    public void setUser(UserTTVItem user) {
        this.user = user;
    }

}
