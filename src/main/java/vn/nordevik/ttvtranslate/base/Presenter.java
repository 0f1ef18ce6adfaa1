/*
 * Start and stop calls that every presenter type T of the base screens provides.
 */
package vn.nordevik.ttvtranslate.base;

public interface Presenter {

    void start();

    void stop();
}
