/*
 * Pairs one stretch of Chinese source text with its Vietnamese rendering by recording a start
 * index and a length on each side, so a range on one side can be found from the range on the
 * other. Plain setters and getters with no checks.
 */
package vn.nordevik.ttvtranslate.models;

/**
 * Links one dictionary hit of the Chinese source (index and length) to its Vietnamese text and
 * its place in the translated output.
 */
public class TextMapping {
    private String contentChina;
    private String contentViet;
    /**
     * Each range ends at index plus length, e.g. indexChina 4 with lenChina 2 ends at 6, and
     * indexViet 10 with lenViet 7 ends at 17.
     */
    private int indexChina;
    private int lenChina;
    private int indexViet;
    private int lenViet;

    public String getContentChina() {
        return contentChina;
    }

    public void setContentChina(String contentChina) {
        this.contentChina = contentChina;
    }

    public String getContentViet() {
        return contentViet;
    }

    public void setContentViet(String contentViet) {
        this.contentViet = contentViet;
    }

    public int getIndexChina() {
        return indexChina;
    }

    public void setIndexChina(int indexChina) {
        this.indexChina = indexChina;
    }

    public void setLenChina(int lenChina) {
        this.lenChina = lenChina;
    }

    public int getIndexViet() {
        return indexViet;
    }

    public void setIndexViet(int indexViet) {
        this.indexViet = indexViet;
    }

    public int getLenViet() {
        return lenViet;
    }

    public void setLenViet(int lenViet) {
        this.lenViet = lenViet;
    }
}
