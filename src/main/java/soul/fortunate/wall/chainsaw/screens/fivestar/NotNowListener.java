/*
 * Called when the rating dialog's not-now button is pressed.
 */
package soul.fortunate.wall.chainsaw.screens.fivestar;

public interface NotNowListener {
    void OnNotNowReview();
}
