/*
 * Filters for whether a story is finished; toString gives the string value, so ALL becomes "none".
 */
package vn.nordevik.ttvtranslate.constants;

public enum FilterStories {
    FINISH("finish"), UNFINISH("unfinish"), ALL("none");

    private String value;

    private FilterStories(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
