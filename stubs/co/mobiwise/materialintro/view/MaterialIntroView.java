/*
 * Stand-in for the MaterialIntroView library (not served by any registry). Plain stand-in: the
 * builder takes the calls the app makes, and show (b()) puts no intro overlay on screen.
 */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.view.View;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView {

    public static class Builder {

        public Builder(Activity activity) {
        }

        /** enableDotAnimation */
        public Builder b(boolean enabled) {
            return this;
        }

        /** enableIcon */
        public Builder c(boolean enabled) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        /** setDelayMillis */
        public Builder a(int delayMillis) {
            return this;
        }

        /** enableFadeAnimation */
        public Builder a(boolean enabled) {
            return this;
        }

        /** performClick */
        public Builder d(boolean enabled) {
            return this;
        }

        public Builder setInfoText(String infoText) {
            return this;
        }

        public Builder setTarget(View view) {
            return this;
        }

        public Builder setUsageId(String usageId) {
            return this;
        }

        /** show: no overlay in the stand-in */
        public void b() {
        }
    }
}
