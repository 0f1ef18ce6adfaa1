/*
 * Gson model of a user record, returned singly inside TokenOPO and in Wrapper lists from the
 * nomination and ranking calls. Each field is bound by @SerializedName to a JSON key, and plain
 * getters and setters expose the fields with no checks or conversion. Only id is boxed, so a
 * missing id reads as null while missing int fields read as 0. String fields missing from the JSON
 * stay null.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User extends BaseOPO {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("fbid")
    @Expose
    private String fbid;
    @SerializedName("remember_token")
    @Expose
    private String rememberToken;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("usertitle")
    @Expose
    private String usertitle;
    /**
     * The Java name token_adr is bound to the JSON key token_adr_translate, so renaming the field
     * leaves the wire format unchanged.
     */
    @SerializedName("token_adr_translate")
    @Expose
    private String token_adr;
    @SerializedName("avatar_link")
    @Expose
    private String avatar_link;
    @SerializedName("opentag")
    @Expose
    private String opentag;
    @SerializedName("closetag")
    @Expose
    private String closetag;
    /**
     * Primitive, so an absent nominated_number key leaves 0 rather than null.
     */
    @SerializedName("nominated_number")
    @Expose
    private int nominated_number;
    /**
     * Bound to the JSON key value, while the field and its accessors use the name val.
     */
    @SerializedName("value")
    @Expose
    private int val;
    @SerializedName("comment_month")
    @Expose
    private int comment_month;

    @SerializedName("hiden_ads")
    @Expose
    private int hiden_ads;

    /**
     * The key is spelled bagde on the wire, so the annotation must keep that spelling for Gson to
     * fill this field.
     */
    @SerializedName("bagde")
    @Expose
    private int bagde;

    /**
     * Boxed Integer, so a response without id yields null, and unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getRememberToken() {
        return rememberToken;
    }

    public void setRememberToken(String rememberToken) {
        this.rememberToken = rememberToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUsertitle() {
        return usertitle;
    }

    public void setUsertitle(String usertitle) {
        this.usertitle = usertitle;
    }

    public String getAvatar_link() {
        return avatar_link;
    }

    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }

    public String getToken_ios() {
        return token_ios;
    }

    public void setToken_ios(String token_ios) {
        this.token_ios = token_ios;
    }

    /**
     * Declared after the accessors that use it; Java field order does not affect Gson binding to
     * the key token_ios.
     */
    @SerializedName("token_ios")
    @Expose
    private String token_ios;


    public String getToken_adr() {
        return token_adr;
    }

    public void setToken_adr(String token_adr) {
        this.token_adr = token_adr;
    }

    /**
     * Returns this string field, which is distinct from TokenOPO, whose imei key carries a whole
     * User.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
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

    public int getNominated_number() {
        return nominated_number;
    }

    public void setNominated_number(int nominated_number) {
        this.nominated_number = nominated_number;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public int getComment_month() {
        return comment_month;
    }

    public void setComment_month(int comment_month) {
        this.comment_month = comment_month;
    }

    public int getHiden_ads() {
        return hiden_ads;
    }

    public void setHiden_ads(int hiden_ads) {
        this.hiden_ads = hiden_ads;
    }

    public int getBagde() {
        return bagde;
    }

    public void setBagde(int bagde) {
        this.bagde = bagde;
    }
}
