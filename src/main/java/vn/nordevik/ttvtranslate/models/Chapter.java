/*
 * Holds one chapter of a story. Only id, name, title and vol carry @Expose and @SerializedName,
 * mapping them from the JSON keys. The other four fields have no annotations and are filled in app
 * code through setters or the five-argument constructor.
 */
package vn.nordevik.ttvtranslate.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vn.nordevik.ttvtranslate.models.api.BaseOPO;

public class Chapter extends BaseOPO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized chapters readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * name is read from "name_id_chapter" and title from "content_title_of_chapter", so renaming
     * either field leaves the JSON mapping intact.
     */
    @Expose
    @SerializedName("name_id_chapter")
    private String name;
    @Expose
    @SerializedName("content_title_of_chapter")
    private String title;
    @Expose
    @SerializedName("vol")
    private int vol;

    /**
     * group, the file location, the read flag and the list position are local state and are never
     * read from JSON here.
     */
    private String group;
    private String location_file;
    private boolean isRead;
    private int position;

    /**
     * This no-argument constructor lets reflective parsers such as Gson create an empty chapter
     * and then fill its fields.
     */
    public Chapter() {

    }

    public Chapter(int id, String name, String title, int vol) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.vol = vol;
    }

    /**
     * Same as the four-argument form, but it also sets group; the read flag, position and file
     * location keep their defaults.
     */
    public Chapter(int id, String name, String title, int vol, String group) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.vol = vol;
        this.group = group;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getVol() {
        return vol;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public String getLocation_file() {
        return location_file;
    }

    public void setLocation_file(String location_file) {
        this.location_file = location_file;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
