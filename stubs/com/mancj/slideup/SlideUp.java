/*
 * Stand-in for the SlideUp library (not served by any registry): shows and hides a panel view and
 * tells the listeners. The panel appears and disappears at once, without sliding or gestures.
 */
package com.mancj.slideup;

import android.view.View;

public class SlideUp {

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {

        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Slide, Visibility {
        }
    }

    private final View view;
    private final Listener[] listeners;

    SlideUp(View view, Listener[] listeners, State startState) {
        this.view = view;
        this.listeners = listeners;
        setVisibility(startState == State.SHOWED ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Percent is how far the panel is slid away: 0 shown, 100 hidden. */
    private void setVisibility(int visibility) {
        view.setVisibility(visibility);
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(visibility == View.VISIBLE ? 0 : 100);
            }
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }
}
