package vn.nordevik.ttvtranslate.models;

import vn.nordevik.ttvtranslate.widgets.CustomActionWebView;

/**
 * A browser tab or a bookmark: favicon bytes, title, url, the tab's web view and whether it is
 * the active tab (1). id is the bookmark's row id.
 */
public class TabModel {
    /**
     * Not set by the constructor; stays 0 until setId.
     */
    private int id;
    /**
     * The byte array is kept by reference, not copied.
     */
    private byte[] image;
    private String title;
    private String url;
    /**
     * No setter: a tab keeps the web view it was built with, and this object holds a reference to
     * it.
     */
    private CustomActionWebView webView;
    private int active;

    public TabModel(byte[] image, String title, String url, CustomActionWebView webView, int active) {
        this.image = image;
        this.title = title;
        this.url = url;
        this.webView = webView;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CustomActionWebView getWebView() {
        return webView;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
