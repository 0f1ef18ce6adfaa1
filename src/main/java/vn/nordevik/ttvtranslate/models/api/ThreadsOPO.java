/*
 * Thread-list response; Gson fills threads from the same-named key and leaves it null when absent.
 */
package vn.nordevik.ttvtranslate.models.api;

import java.util.List;

public class ThreadsOPO extends BaseOPO {

    private List<vn.nordevik.ttvtranslate.models.Thread> threads;

    public List<vn.nordevik.ttvtranslate.models.Thread> getThreads() {
        return threads;
    }
}
