/*
 * Lazily created Observable singleton whose notifyDatasetChanged wakes every registered observer
 * with a null argument. setChanged must come first, because otherwise notifyObservers notifies
 * nobody.
 */
package soul.fortunate.wall.chainsaw.listener;

import java.util.Observable;

public class DataFetchSoulObservable extends Observable {
    private DataFetchSoulObservable() {
    }

    private static DataFetchSoulObservable instance;

    public static DataFetchSoulObservable getInstance() {
        if (instance == null) {
            instance = new DataFetchSoulObservable();
        }
        return instance;
    }

    public void notifyDatasetChanged() {
        setChanged();
        notifyObservers();
    }
}
