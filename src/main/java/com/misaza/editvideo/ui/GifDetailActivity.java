/*
 * Receives a file path through the "videoPath" extra that start writes, keeps it in parseIntent,
 * and after the base onCreate loads that file into the iv_gif view with Glide; onCreate relies on
 * gifPath being set by the time super.onCreate returns.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.BaseToolbarActivity;

import java.io.File;

/**
 * Shows a finished GIF; Glide plays it, since the video player cannot decode GIF.
 */
public class GifDetailActivity extends BaseToolbarActivity {

    private String gifPath;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, GifDetailActivity.class);
        // This key must match the one parseIntent reads, or gifPath stays null.
        intent.putExtra("videoPath", path);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gif_detail;
    }

    @Override
    protected void parseIntent(Intent intent) {
        gifPath = intent.getStringExtra("videoPath");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView gifView = findViewById(R.id.iv_gif);
        // with(this) binds the load to this activity's lifecycle.
        Glide.with(this).load(new File(gifPath)).into(gifView);
    }
}
