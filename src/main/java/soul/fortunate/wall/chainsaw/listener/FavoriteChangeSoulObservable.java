/*
 * Lazily created Observable singleton whose notifyChanged wakes every registered observer with a
 * null argument. setChanged is called first, since notifyObservers skips all observers while the
 * changed flag is clear.
 */
package soul.fortunate.wall.chainsaw.listener;

import java.util.Observable;

public class FavoriteChangeSoulObservable extends Observable {
    private FavoriteChangeSoulObservable() {
    }

    private static FavoriteChangeSoulObservable instance;

    public static FavoriteChangeSoulObservable getInstance() {
        if (instance == null) {
            instance = new FavoriteChangeSoulObservable();
        }
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
