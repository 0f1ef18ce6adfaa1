package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Chapter;

/**
 * Response of get_list_chapter: every chapter of the story and the newest ones.
 */
public class ChapterOPO extends BaseOPO {
    @SerializedName("chapters")
    @Expose
    private List<Chapter> chapters;
    /**
     * The Java name differs from the JSON key "chapter_news". SerializedName keeps the mapping, so
     * the field can be renamed without changing parsing.
     */
    @SerializedName("chapter_news")
    @Expose
    private List<Chapter> chapterNews;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<Chapter> getChapterNews() {
        return chapterNews;
    }
}
