package com.misaza.editvideo.util;

import android.app.Activity;
import android.os.Build;

/**
 * Status bar colouring; it needs API 21, older systems keep their colour.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
