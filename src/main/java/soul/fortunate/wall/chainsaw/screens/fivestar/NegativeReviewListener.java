/*
 * Gets the truncated star count when OK is pressed at or below the dialog's upper bound.
 */
package soul.fortunate.wall.chainsaw.screens.fivestar;

public interface NegativeReviewListener {
    void onNegativeReview(int ratingScore);
}
