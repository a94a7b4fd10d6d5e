/*
 * A lazily created singleton over the default shared preferences that reads and writes ints and
 * booleans. init must run before any getter or setter, because preferences stays null until then.
 * Later init calls keep the first preferences object. On Gingerbread and later, writes are applied
 * in the background; on older versions they are committed at once.
 */
package com.misaza.editvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class PrefsManager {
    private final String TAG = PrefsManager.class.getSimpleName();

    public static String prefix = "";
    /**
     * Static, so every caller of getInstance shares the same preferences.
     */
    private static SharedPreferences preferences;

    private PrefsManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, and that is when the instance is
     * created.
     */
    private static class SingletonHolder {
        private static PrefsManager INSTANCE = new PrefsManager();
    }

    public static PrefsManager getInstance() {
        return PrefsManager.SingletonHolder.INSTANCE;
    }

    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Missing keys read as 0.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
