package com.misaza.editvideo.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain base of the old screens; subclasses set their own content view.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
