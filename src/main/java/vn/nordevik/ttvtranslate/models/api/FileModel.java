/*
 * Download-list entry: Gson fills name_download from the JSON key of the same name, and the setter
 * lets callers replace it.
 */
package vn.nordevik.ttvtranslate.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileModel extends BaseOPO {
    @SerializedName("name_download")
    @Expose
    private String name_download;

    public String getName_download() {
        return name_download;
    }

    public void setName_download(String name_download) {
        this.name_download = name_download;
    }
}
