/*
 * Response of the create-thread call, wrapping the Thread the server returns.
 */
package vn.nordevik.ttvtranslate.models.api;

public class CreateThreadOPO extends BaseOPO {

    private vn.nordevik.ttvtranslate.models.Thread thread;

    public vn.nordevik.ttvtranslate.models.Thread getThread() {
        return thread;
    }
}
