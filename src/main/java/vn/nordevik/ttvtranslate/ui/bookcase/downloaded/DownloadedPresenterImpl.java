/*
 * Presenter for the downloaded list that only keeps a reference to its view; start and stop do
 * nothing.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.downloaded;

public class DownloadedPresenterImpl implements DownloadedContract.DownloadedPresenter {

    private DownloadedContract.DownloadedView view;

    public DownloadedPresenterImpl(DownloadedContract.DownloadedView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }
}
