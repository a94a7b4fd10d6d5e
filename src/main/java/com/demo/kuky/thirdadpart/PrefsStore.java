/*
 * Stores and reads int values in one private SharedPreferences file, shared by all callers of
 * these two methods.
 */
package com.demo.kuky.thirdadpart;

import android.content.Context;

public final class PrefsStore {
    public static final PrefsStore instance = new PrefsStore();

    private PrefsStore() {}

    /**
     * apply() commits to memory at once and writes to disk in the background.
     */
    public static final void saveInt(Context context, String key, int value) {
        context.getSharedPreferences("com.ad.share.preference", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Returns defaultValue when the key was never saved.
     */
    public static final int loadInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("com.ad.share.preference", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
