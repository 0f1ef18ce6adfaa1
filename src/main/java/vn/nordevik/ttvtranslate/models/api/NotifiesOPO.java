/*
 * Notification response wrapping a single Infor object from key infor.
 */
package vn.nordevik.ttvtranslate.models.api;

import vn.nordevik.ttvtranslate.models.Infor;

public class NotifiesOPO extends BaseOPO {

    private Infor infor;

    public Infor getInfor() {
        return infor;
    }
}
