/*
 * Holds the JSON-mapped body of one chapter: who converted it, its text, its like count and the
 * statuslike value, each bound to its key through @SerializedName. It has plain getters and
 * setters only.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterContent {

    @Expose
    @SerializedName("converter")
    private String converter;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Both ints stay 0 when the JSON omits their keys, because Gson leaves absent primitive fields
     * at their defaults.
     */
    @Expose
    @SerializedName("count_like")
    private int countLike;

    @Expose
    @SerializedName("statuslike")
    private int statusLike;

    public String getConverter() {
        return converter;
    }

    public void setConverter(String converter) {
        this.converter = converter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setStatusLike(int statuslike) {
        this.statusLike = statuslike;
    }
}
