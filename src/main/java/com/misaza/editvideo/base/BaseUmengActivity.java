package com.misaza.editvideo.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the home screen. It sets no content view, because the subclass inflates its layout
 * through data binding on first use.
 */
public abstract class BaseUmengActivity extends AppCompatActivity {
}
