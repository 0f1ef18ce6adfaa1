/*
 * Stand-in for the ProperRatingBar library (not served by any registry): called when the user
 * taps a star.
 */
package io.techery.properratingbar;

public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
