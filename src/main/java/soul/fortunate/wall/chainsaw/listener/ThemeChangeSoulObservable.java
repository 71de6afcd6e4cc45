/*
 * Lazily created Observable singleton whose notifyChanged wakes every registered observer with a
 * null argument. The changed flag is set first, because notifyObservers does nothing while it is
 * clear.
 */
package soul.fortunate.wall.chainsaw.listener;

import java.util.Observable;

public class ThemeChangeSoulObservable extends Observable {
    private ThemeChangeSoulObservable() {
    }

    private static ThemeChangeSoulObservable instance;

    public static ThemeChangeSoulObservable getInstance() {
        if (instance == null) {
            instance = new ThemeChangeSoulObservable();
        }
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
