/*
 * Turns a video into a GIF. A PreviewCropPlayerView is handed the ExoPlayer of the
 * VideoPlayerView, so both show one playback, and loadVideo gives the same path and duration to
 * both. Submitting passes the video and a counter-based ".gif" output path to the presenter's
 * videoToGif. showSuccess then opens GifDetailActivity with the path it reports.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.SaveVideoPresenter;
import com.misaza.editvideo.ui.videolist.VideoListContract2;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.PreviewCropPlayerView;
import com.misaza.editvideo.widget.VideoPlayerView;

/**
 * 视频转GIF
 */
public class ToGifActivity extends BaseToolbarPresenterSaveActivity
        implements VideoListContract2.VideoListView, VideoPlayerView.OnPlaybackListener {
    private PreviewCropPlayerView cropPlayerView;
    private VideoPlayerView playerView;
    /**
     * Null until an intent with a "videoPath" extra is loaded.
     */
    private String videoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_gif;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected VideoListContract2.VideoListPresenter newPresenter() {
        return new SaveVideoPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadVideo(getIntent());
    }

    private void initViews() {
        cropPlayerView = findViewById(R.id.preview_crop_player_view);
        playerView = findViewById(R.id.video_player_view);
        // Runs after both views are found and before loadVideo, so the crop view is wired to the
        // player before any video is set.
        cropPlayerView.setExoPlayer(playerView.getExoPlayer());
    }

    @Override
    public void showSuccess(String path) {
        GifDetailActivity.start(this, path);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showShortToast(error);
    }

    public void submitGif() {
        ((VideoListContract2.VideoListPresenter) presenter).videoToGif(videoPath, buildOutputPath(), 1);
    }

    @NonNull
    private String buildOutputPath() {
        // 更新徽章
        int gif_badge_count = PrefsManager.getInstance().getInt("gif_badge_count") + 1;
        // Each call raises "gif_badge_count" by one and saves it; with 7 stored the file becomes
        // the base name without spaces plus "8_gif.gif" in AppPaths.gifDir.
        String name = FileUtils.getBaseName(videoPath) + (gif_badge_count);
        PrefsManager.getInstance().putInt("gif_badge_count", gif_badge_count);
        String outputPath = AppPaths.gifDir + name.replaceAll(" ", "") + "_gif.gif";
        return outputPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK loads a new video into both views; request 5 with RESULT_OK
        // finishes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadVideo(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void loadVideo(@Nullable Intent data) {
        // A null intent leaves both views and videoPath unchanged; a missing duration becomes 0.
        if (data != null) {
            videoPath = data.getStringExtra("videoPath");
            long duration = data.getLongExtra("duration", 0);
            playerView.setVideo(videoPath, duration);
            cropPlayerView.setVideo(videoPath, duration);
        }
    }

    @Override
    public void onSubmit() {
        submitGif();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the main player is paused; the crop view was given that same ExoPlayer in
        // initViews.
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player view and then the crop view, each only if it was assigned.
        if (playerView != null) {
            playerView.release();
        }
        if (cropPlayerView != null) {
            cropPlayerView.release();
        }
    }

    @Override
    public void showTip(String tip) {
        ToastUtils.showShortToast(tip);
    }
}
