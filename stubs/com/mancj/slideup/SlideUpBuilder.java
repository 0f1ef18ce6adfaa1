/*
 * Stand-in for the SlideUp library (not served by any registry): builds a SlideUp over a panel
 * view. The panel shows and hides at once, so the start gravity, logging and gesture options
 * are accepted and change nothing.
 */
package com.mancj.slideup;

import android.view.View;

public class SlideUpBuilder {

    private final View view;
    private SlideUp.Listener[] listeners = new SlideUp.Listener[0];
    private SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, listeners, startState);
    }
}
