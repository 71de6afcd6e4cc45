/*
 * Gets the truncated star count when OK is pressed above the dialog's upper bound.
 */
package soul.fortunate.wall.chainsaw.screens.fivestar;

public interface ReviewListener {
    void onReview(int ratingScore);
}
