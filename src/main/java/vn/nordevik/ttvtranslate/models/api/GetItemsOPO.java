/*
 * Shop-items response holding the ItemShop list read from the JSON key items.
 */
package vn.nordevik.ttvtranslate.models.api;

import java.util.List;

import vn.nordevik.ttvtranslate.models.ItemShop;

public class GetItemsOPO extends BaseOPO {

    private List<ItemShop> items;

    public List<ItemShop> getItems() {
        return items;
    }
}
