/*
 * Pairs one Feed with its Story; both fields have only getters.
 */
package vn.nordevik.ttvtranslate.models;

public class Feeds {
    private Feed feed;
    private Story story;

    public Feed getFeed() {
        return feed;
    }

    public Story getStory() {
        return story;
    }
}
