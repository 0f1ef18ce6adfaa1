/*
 * Holds one notification record whose snake_case field names match its JSON keys. It links to a
 * story through story_id and carries a type, a read marker, a creation time and an image, with a
 * getter and a setter for each.
 */
package vn.nordevik.ttvtranslate.models;

public class Notify {
    private int id;
    private String content;
    private int story_id;
    private int type;
    /**
     * The read marker is stored as an int, as received, rather than as a boolean.
     */
    private int is_read;
    /**
     * The creation time and the image stay plain strings, with no parsing or checks here.
     */
    private String created_at;
    private String image;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getStory_id() {
        return story_id;
    }

    public int getType() {
        return type;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStory_id(int story_id) {
        this.story_id = story_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
