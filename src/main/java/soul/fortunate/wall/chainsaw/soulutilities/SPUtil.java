/*
 * Every getter and setter goes straight to the one SharedPreferences file: getters take defaults,
 * writes use apply(), and listener registration passes through.
 */
package soul.fortunate.wall.chainsaw.soulutilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's default preferences file (<package>_preferences). init must run first,
 * which SoulApp does.
 */
public class SPUtil {

    private static SPUtil instance;

    /**
     * Null until init, so any read or write before it throws NullPointerException.
     */
    private SharedPreferences mPreferences;

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // Same name and mode as the framework's default preferences file, so values written
        // through PreferenceManager are read here too.
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and saves to disk in the background, so an immediate read
        // sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() tells registered listeners at once when called on the main thread.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPreferences.getLong(key, def);
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The preferences hold listeners weakly, so the caller must keep its own reference for
        // calls to keep coming.
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
