package vn.nordevik.ttvtranslate.util;

import java.util.List;

/**
 * Utilities class for list
 */
public class ListUtils {
    /**
     * Return if the list not empty
     * 
     * @param list
     *            to be checked
     * @return true if list is not empty,
     *         false if list is null or empty
     */
    public static boolean isNotEmpty(List<?> list) {
        if (list == null) {
            return false;
        }
        // The null test repeats the early return above, so only the size check matters here.
        return list != null && list.size() > 0;
    }
}
