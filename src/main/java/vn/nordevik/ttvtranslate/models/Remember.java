/*
 * Holds what is needed to reopen a chapter: its text, the story, the current chapter, the chapter
 * list and the story id. Getters and setters only, and every field stays null or 0 until it is
 * set.
 */
package vn.nordevik.ttvtranslate.models;

import java.util.List;

/**
 * Reading state stored as JSON under KEY_REMEMBER / KEY_CHAP_DATA so the last chapter can be
 * reopened.
 */
public class Remember {
    /**
     * The chapter text as last loaded; null when only the story was set.
     */
    private String content;
    private Story story;
    private Chapter curChapter;
    private List<Chapter> listChapter;
    private int storyID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public Chapter getCurChapter() {
        return curChapter;
    }

    public List<Chapter> getListChapter() {
        return listChapter;
    }

    public void setCurChapter(Chapter curChapter) {
        this.curChapter = curChapter;
    }

    public void setListChapter(List<Chapter> listChapter) {
        this.listChapter = listChapter;
    }

    public void setStoryID(int storyID) {
        this.storyID = storyID;
    }
}
