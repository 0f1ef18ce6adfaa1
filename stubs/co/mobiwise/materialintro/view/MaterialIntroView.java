/*
 * Stand-in for the MaterialIntroView library (not served by any registry). Plain stand-in: the
 * builder takes the calls the app makes, and show() puts no intro overlay on screen.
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

        public Builder enableDotAnimation(boolean enabled) {
            return this;
        }

        public Builder enableIcon(boolean enabled) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            return this;
        }

        public Builder enableFadeAnimation(boolean enabled) {
            return this;
        }

        public Builder performClick(boolean enabled) {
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

        /** No overlay in the stand-in. */
        public void show() {
        }
    }
}
