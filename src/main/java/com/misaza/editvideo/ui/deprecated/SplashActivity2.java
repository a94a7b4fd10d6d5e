package com.misaza.editvideo.ui.deprecated;

import android.app.Activity;

/**
 * 已废弃的Activity
 */
public class SplashActivity2 extends Activity {
}
