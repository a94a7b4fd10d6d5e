/*
 * Reads and writes one boolean flag under the key "adSwitch" in the default shared preferences; it
 * reads as true until something sets it to false.
 */
package com.misaza.editvideo.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class AdSwitch {
    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adSwitch", true);
    }


    public static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adSwitch", enabled).apply();
    }
}
