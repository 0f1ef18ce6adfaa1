/*
 * Carries one story both as parsed from the server JSON and as a local record. The @SerializedName
 * fields map server keys to fields, and the unannotated block holds progress and list flags that
 * only the app sets. It implements Serializable so a whole story, including its nested newest
 * Chapter, can be passed as one object; Java serialization then needs Chapter to be serializable
 * as well. Every accessor just reads or writes its field, with no conversion.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A story as sent by the API and as kept in tbl_story. The annotated fields come from the server;
 * the others (reading progress, follow/bookmark/download flags, search key) are filled locally.
 */
public class Story implements Serializable {
    /**
     * Fixed at 1, so serialized copies still load after compatible field changes; changing it
     * makes older copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("introduce")
    private String introduce;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Kept as the raw int the server sends. Like every int field here, it is 0 when the key is
     * absent.
     */
    @Expose
    @SerializedName("finish")
    private int finish;
    @Expose
    @SerializedName("count_chapter")
    private int count_chapter;
    @Expose
    @SerializedName("category_name")
    private String category_name;
    @Expose
    @SerializedName("time_create")
    private String time_create;
    @Expose
    @SerializedName("time_fix")
    private String time_fix;
    /**
     * Gson parses this nested object into a Chapter; it is null when the key is missing.
     */
    @Expose
    @SerializedName("chapter_new")
    private Chapter chapter_new;
    @Expose
    @SerializedName("china_name")
    private String china_name;
    @Expose
    @SerializedName("link_share")
    private String link_share;
    @Expose
    @SerializedName("count_comment")
    private int count_comment;
    @Expose
    @SerializedName("nominated_month")
    private int nominated_month;
    /**
     * Where the server key and the Java name differ (avg_rate to avgRate, statuslike to
     * statusLike), Gson matches on the annotation string. Renaming the field keeps parsing
     * working, but changing the string stops it.
     */
    @Expose
    @SerializedName("avg_rate")
    private float avgRate;
    @Expose
    @SerializedName("count_like")
    private int countLike;
    /**
     * An int, not a boolean; setStatusLike lets the app change it locally without parsing again.
     */
    @Expose
    @SerializedName("statuslike")
    private int statusLike;
    @Expose
    @SerializedName("count_rate")
    private int countRate;
    /**
     * Separate view counts for day, week, month, year and all time. Each is an int that stays 0
     * when the server omits it.
     */
    @Expose
    @SerializedName("view_day")
    private int viewDay;
    @Expose
    @SerializedName("view_week")
    private int viewWeek;
    @Expose
    @SerializedName("view_month")
    private int viewMonth;
    @Expose
    @SerializedName("view_year")
    private int viewYear;
    @Expose
    @SerializedName("view_all")
    private int viewAll;
    @Expose
    @SerializedName("id_thread")
    private int idThread;
    @Expose
    @SerializedName("id_category")
    private int idCategory;
    @Expose
    @SerializedName("type")
    private int type;

    // Local state, stored in tbl_story and in the remembered reading state.
    private int countGetData;
    /**
     * These fields have no annotation, but a default Gson still matches fields by their own names,
     * so a JSON key equal to one of these names would set it. The dates are kept as strings and
     * nothing here parses them.
     */
    private String dayStart;
    private String dayLastPost;
    /**
     * A plain int; no setter checks it against maxCurentPage or keeps it non-negative.
     */
    private int curentPage;
    private int maxCurentPage;
    private int postCounter;
    /**
     * A single string, not a List, so whatever chapter data it holds has to be encoded as text by
     * whoever writes it.
     */
    private String listchap;
    /**
     * follow, recent, bookmark and downloaded are int flags, not booleans, and nothing here limits
     * them to 0 or 1.
     */
    private int follow;
    private int recent;
    private int bookmark;
    private int downloaded;
    /**
     * Three separate chapter fields with no link enforced between them. A caller that changes one
     * has to set the others itself if they must agree.
     */
    private int chap_readed_last;
    private int chap_index;
    private String chap_name;
    private String content_title_of_chapter;
    private String time_updated;
    /**
     * Not derived from author: setAuthor leaves it unchanged. A lowercase copy for searching must
     * be set on its own, e.g. author "ABC" needs setAuthor_lowcase("abc").
     */
    private String author_lowcase;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getCount_chapter() {
        return count_chapter;
    }

    public void setCount_chapter(int count_chapter) {
        this.count_chapter = count_chapter;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTime_create() {
        return time_create;
    }

    public String getTime_fix() {
        return time_fix;
    }

    public void setTime_fix(String time_fix) {
        this.time_fix = time_fix;
    }

    public Chapter getChapter_new() {
        return chapter_new;
    }

    public String getChina_name() {
        return china_name;
    }

    public String getLink_share() {
        return link_share;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public int getNominated_month() {
        return nominated_month;
    }

    public float getAvgRate() {
        return avgRate;
    }

    /**
     * Average and rating count are stored apart, and setting one does not recompute the other.
     */
    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public int getCountLike() {
        return countLike;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public int getStatusLike() {
        return statusLike;
    }

    public void setStatusLike(int statusLike) {
        this.statusLike = statusLike;
    }

    public int getCountRate() {
        return countRate;
    }

    public void setCountRate(int countRate) {
        this.countRate = countRate;
    }

    public int getViewDay() {
        return viewDay;
    }

    public void setViewDay(int viewDay) {
        this.viewDay = viewDay;
    }

    public int getViewWeek() {
        return viewWeek;
    }

    public void setViewWeek(int viewWeek) {
        this.viewWeek = viewWeek;
    }

    public int getViewMonth() {
        return viewMonth;
    }

    public void setViewMonth(int viewMonth) {
        this.viewMonth = viewMonth;
    }

    public int getViewYear() {
        return viewYear;
    }

    public void setViewYear(int viewYear) {
        this.viewYear = viewYear;
    }

    public int getViewAll() {
        return viewAll;
    }

    public void setViewAll(int viewAll) {
        this.viewAll = viewAll;
    }

    public int getIdThread() {
        return idThread;
    }

    public void setIdThread(int idThread) {
        this.idThread = idThread;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCountGetData() {
        return countGetData;
    }

    public void setCountGetData(int countGetData) {
        this.countGetData = countGetData;
    }

    public String getDayStart() {
        return dayStart;
    }

    public void setDayStart(String dayStart) {
        this.dayStart = dayStart;
    }

    public String getDayLastPost() {
        return dayLastPost;
    }

    public void setDayLastPost(String dayLastPost) {
        this.dayLastPost = dayLastPost;
    }

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    public int getMaxCurentPage() {
        return maxCurentPage;
    }

    public void setMaxCurentPage(int maxCurentPage) {
        this.maxCurentPage = maxCurentPage;
    }

    public int getPostCounter() {
        return postCounter;
    }

    public void setPostCounter(int postCounter) {
        this.postCounter = postCounter;
    }

    public String getListchap() {
        return listchap;
    }

    public void setListchap(String listchap) {
        this.listchap = listchap;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getRecent() {
        return recent;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getChap_readed_last() {
        return chap_readed_last;
    }

    public void setChap_readed_last(int chap_readed_last) {
        this.chap_readed_last = chap_readed_last;
    }

    public int getChap_index() {
        return chap_index;
    }

    public void setChap_index(int chap_index) {
        this.chap_index = chap_index;
    }

    public String getChap_name() {
        return chap_name;
    }

    public void setChap_name(String chap_name) {
        this.chap_name = chap_name;
    }

    public String getContent_title_of_chapter() {
        return content_title_of_chapter;
    }

    public void setContent_title_of_chapter(String content_title_of_chapter) {
        this.content_title_of_chapter = content_title_of_chapter;
    }

    public void setTime_updated(String time_updated) {
        this.time_updated = time_updated;
    }

    public String getAuthor_lowcase() {
        return author_lowcase;
    }

    public void setAuthor_lowcase(String author_lowcase) {
        this.author_lowcase = author_lowcase;
    }
}
