/*
 * Read-only response of the buy-item call, holding the integer fields xu, gold and hiden_ads,
 * which stay 0 when absent.
 */
package vn.nordevik.ttvtranslate.models.api;

public class BuyItemOPO extends BaseOPO {

    private int xu;
    private int gold;
    private int hiden_ads;

    public int getXu() {
        return xu;
    }

    public int getGold() {
        return gold;
    }

    public int getHiden_ads() {
        return hiden_ads;
    }
}
