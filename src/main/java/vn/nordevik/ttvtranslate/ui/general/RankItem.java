/*
 * Immutable pair of a ranking type and a display title. The type becomes TopFrag's rankType.
 */
package vn.nordevik.ttvtranslate.ui.general;

public class RankItem {
    private int type;
    private String title;

    public RankItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
