/*
 * Holds the view for the general screen, given at construction; start and stop have empty bodies.
 */
package vn.nordevik.ttvtranslate.ui.general;

public class GeneralPresenter implements GeneralContract.Presenter {

    private GeneralContract.View view;

    public GeneralPresenter(GeneralContract.View view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }
}
