/*
 * Stand-in for the ProperRatingBar library (not served by any registry): a row of five stars with
 * the first "rating" of them lit. Once a listener is set the stars can be tapped to pick a rating;
 * without one the bar only shows the rating, so a click listener on the whole bar still works.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    private static final int TOTAL_TICKS = 5;
    private static final int COLOR_ON = 0xFFFFB300;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private int rating;
    private RatingListener listener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attributes are ignored: always five stars from rating 0, where the library reads tick
        // count and default rating from them.
        for (int i = 0; i < TOTAL_TICKS; i++) {
            final int tickRating = i + 1;
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(tickRating);
                    listener.onRatePicked(ProperRatingBar.this);
                }
            });
            tick.setClickable(false);
            addView(tick);
        }
        setRating(0);
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
        for (int i = 0; i < TOTAL_TICKS; i++) {
            getChildAt(i).setClickable(listener != null);
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }

    public int getRating() {
        return rating;
    }
}
