/*
 * Lets the user mark a time range on a trim preview of a video and sends it to the presenter's
 * cutVideo. The path and duration come from the launching intent or from a request-code-1 result,
 * and they feed both the player and the trim view, which share the player's ExoPlayer. onSubmit
 * builds an output path from a persisted counter and passes the full duration, the start and the
 * length. A successful request-code-5 result closes the screen.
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
import com.misaza.editvideo.ui.videolist.TextContract;
import com.misaza.editvideo.ui.videolist.TextPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.PreviewCropPlayerView;
import com.misaza.editvideo.widget.VideoPlayerView;

public class CutActivity extends BaseToolbarPresenterSaveActivity implements TextContract.TextView2, VideoPlayerView.OnPlaybackListener {


    private VideoPlayerView playerView;
    private PreviewCropPlayerView cropPlayerView;

    private String videoPath;
    /**
     * Kept as a field because cutVideo needs the full duration. It is 0 when the extra was
     * missing.
     */
    private long duration;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * submitCut casts the presenter field to TextContract.TextPresenter, so an override must keep
     * that type.
     */
    protected TextContract.TextPresenter newPresenter() {
        return new TextPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void showTip(String msg) {
        ToastUtils.showShortToast(msg);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        bindViews();
        loadVideoFromIntent(getIntent());
    }

    private void bindViews() {

        cropPlayerView = findViewById(R.id.preview_crop_player_view);
        playerView = findViewById(R.id.video_player_view);
        // Must run after both lookups. From then on, the trim view controls the same playback as
        // the player.
        cropPlayerView.setExoPlayer(playerView.getExoPlayer());
    }


    /**
     * Start is the left progress and length is right minus left, so left 1500 and right 4000 send
     * start 1500 and length 2500.
     */
    public void submitCut() {
        ((TextContract.TextPresenter) presenter).cutVideo(videoPath, generateOutputPath(), duration, cropPlayerView.getLeftProgress(), cropPlayerView.getRightProgress()-cropPlayerView.getLeftProgress(), 1);
    }

    @NonNull
    private String generateOutputPath() {
        // A persisted counter keeps each output file name unique
        int badge = PrefsManager.getInstance().getInt("cut_badge_count");
        // Stored before cutVideo is called, so a job that fails still uses up the number. A base
        // name of "clip" with a stored count of 0 gives cutDir plus "clip1_cut.mp4".
        badge += 1;
        String videoName = FileUtils.getBaseName(videoPath) + badge;
        PrefsManager.getInstance().putInt("cut_badge_count", badge);

        return AppPaths.cutDir + videoName.replaceAll(" ", "") + "_cut.mp4";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadVideoFromIntent(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
        }
    }


    private void loadVideoFromIntent(Intent intent) {
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            duration = intent.getLongExtra("duration", 0);
            // Both views get the new video, including when it comes from a request-code-1 result.
            playerView.setVideo(videoPath, duration);
            cropPlayerView.setVideo(videoPath, duration);
        }
    }

    @Override
    public void onSubmit() {
        submitCut();
    }


    @Override
    protected void onPause() {
        super.onPause();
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
        // Both views are released, since each was given the video.
        if (playerView != null) {
            playerView.release();
        }

        if (cropPlayerView != null) {
            cropPlayerView.release();
        }
    }
}
