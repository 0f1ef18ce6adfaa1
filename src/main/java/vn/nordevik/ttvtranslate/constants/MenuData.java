/*
 * Holds the MenuMode choices and one shared, mutable static list of Menu entries, empty when the
 * class loads.
 */
package vn.nordevik.ttvtranslate.constants;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.models.Menu;

public class MenuData {

    public enum MenuMode {
        STORY_FOLLOW,
        STORY_RECENT,
        NONE
    }

    public static List<Menu> menus = new ArrayList<Menu>();
}
