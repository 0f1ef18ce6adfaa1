package vn.nordevik.ttvtranslate.models;

/**
 * One row of the account screen list: title, icon, view type, extra text and its place
 * (section, row).
 */
public class Account {
    private String title;
    private int image;
    private int type;
    private String other;
    private int section;
    private int row;

    /**
     * No setters: every field is fixed at construction, and section and row place the item in the
     * sectioned list.
     */
    public Account(String title, int image, int type, String other, int section, int row) {
        this.title = title;
        this.image = image;
        this.type = type;
        this.other = other;
        this.section = section;
        this.row = row;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getOther() {
        return other;
    }

    public int getSection() {
        return section;
    }

    public int getRow() {
        return row;
    }
}
