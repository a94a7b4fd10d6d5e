/*
 * Stores and reads boolean flags in the private "persistence" preferences file, the same file
 * where AppRater keeps its start counter.
 */
package com.misaza.editvideo.util;

import android.content.Context;

public class PersistenceUtils {

    public static void putBoolean(Context context,String key,boolean value){
        context.getSharedPreferences("persistence", Context.MODE_PRIVATE).edit().putBoolean(key,value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("persistence", Context.MODE_PRIVATE).getBoolean(key,defaultValue);
    }
}
