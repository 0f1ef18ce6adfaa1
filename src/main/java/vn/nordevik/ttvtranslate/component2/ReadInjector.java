/*
 * Declares the single inject call that supplies a ReadFrag's dependencies.
 */
package vn.nordevik.ttvtranslate.component2;

import vn.nordevik.ttvtranslate.ui.read.ReadFrag;

public interface ReadInjector {
    void inject(ReadFrag readFrag);
}
