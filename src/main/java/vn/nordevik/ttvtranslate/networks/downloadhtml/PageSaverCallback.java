package vn.nordevik.ttvtranslate.networks.downloadhtml;

/**
 * Progress and outcome of one PageSaver.savePage run, reported on the saving thread.
 */
public interface PageSaverCallback {

    /**
     * PageSaver always passes false for indeterminate. current runs from 1 to max, the number of
     * matched tags.
     */
    void onProgressChanged(int current, int max, boolean indeterminate);

    void onProgressMessage(String message);

    void onSuccess();

    void onPageTitleAvailable(String title);

    void onLogMessage(String currentUrl);

    /** One of the page's files could not be saved; the page keeps its address. */
    void onError(Throwable e);

    /**
     * Used when a link cannot be turned into an address.
     */
    void onError(String message);

    /** The page itself could not be fetched or written. */
    void onFatalError(Throwable e, String currentUrl);
}
