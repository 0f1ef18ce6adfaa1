/*
 * Holds a badge count and a notification list. getNotifications returns a new empty list whenever
 * ListUtils.isNotEmpty rejects the stored list, so additions to it are not kept.
 */
package vn.nordevik.ttvtranslate.models;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.util.ListUtils;

public class Infor {

    private int bagde;
    private List<Notify> notifications;

    public List<Notify> getNotifications() {
        if (ListUtils.isNotEmpty(notifications)) {
            return notifications;
        }
        return new ArrayList<>();
    }

    public int getBagde() {
        return bagde;
    }
}
