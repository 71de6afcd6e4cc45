/*
 * Called when the rating dialog's never button is pressed.
 */
package soul.fortunate.wall.chainsaw.screens.fivestar;

public interface NeverRateAppListener {
    void OnNeverRateApp();
}
