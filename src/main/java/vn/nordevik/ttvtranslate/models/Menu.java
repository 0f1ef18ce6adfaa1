/*
 * One navigation menu entry: a title, an optional list of child entries, a Mode, and a flag
 * marking it as a section. The three-argument constructor always creates an entry that is not a
 * section.
 */
package vn.nordevik.ttvtranslate.models;

import java.util.List;

import vn.nordevik.ttvtranslate.constants.Mode;

public class Menu {
    private String mTitle;
    private boolean isSection = false;
    private List<Menu> mChild;
    private Mode mMode;

    public Menu(String title, List<Menu> child, Mode mode, boolean isSection) {
        mTitle = title;
        mChild = child;
        this.isSection = isSection;
        mMode = mode;
    }

    public Menu(String title, List<Menu> child, Mode mode) {
        this(title, child, mode, false);
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Menu> getChild() {
        return mChild;
    }

    public boolean isSection() {
        return isSection;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only a non-null, non-empty child list counts; a null list and an empty list both make the
     * entry a leaf.
     */
    public boolean isParent() {
        return getChild() != null && getChild().size() > 0;
    }
}
