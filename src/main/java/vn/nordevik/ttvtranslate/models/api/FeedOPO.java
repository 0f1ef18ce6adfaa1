/*
 * Feed call response holding a Feeds list, left null when the JSON lacks it.
 */
package vn.nordevik.ttvtranslate.models.api;

import java.util.List;

import vn.nordevik.ttvtranslate.models.Feeds;

public class FeedOPO extends BaseOPO {

    private List<Feeds> feeds;

    public List<Feeds> getFeeds() {
        return feeds;
    }
}
