/*
 * Lets the user set a compression value with a seek bar while previewing a video, then passes both
 * to the presenter's compressVideo. bindViews wires the seek bar so the label follows each drag.
 * loadVideoFromIntent loads the video from the launching intent or from a request-code-1 result.
 * onSubmit reads the seek bar, builds an output path from a persisted counter and calls the
 * presenter, and a successful request-code-5 result closes the screen.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.SpeedContract;
import com.misaza.editvideo.ui.videolist.SpeedPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class CompressActivity extends BaseToolbarPresenterSaveActivity implements SpeedContract.SpeedView {

    private IndicatorSeekBar compressSeekBar;
    private VideoPlayerView playerView;
    private TextView progressText;
    /**
     * Loaded once in bindViews so that onSeeking can format each progress value without looking up
     * the resource again.
     */
    private String formatPattern;


    /**
     * Null until an intent with a "videoPath" extra arrives. submitCompress sends it as it is.
     */
    private String videoPath;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * submitCompress casts the presenter field to SpeedContract.SpeedPresenter, so an override
     * must keep that type.
     */
    protected SpeedContract.SpeedPresenter newPresenter() {
        return new SpeedPresenterImpl(this);
    }


    @Override
    public void onSubmit() {
        submitCompress();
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
    public void showMessage(String msg) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadVideoFromIntent(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compress;
    }

    private void bindViews() {
        playerView = findViewById(R.id.video_player_view);
        compressSeekBar = findViewById(R.id.speed_seek_bar);
        progressText = findViewById(R.id.tv_compress);
        formatPattern = getString(R.string.format_compress);
        compressSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Runs on each drag step. A progress of 60, for example, sets the label to the
                // pattern formatted with 60.
                progressText.setText(String.format(formatPattern, seekParams.progress));
            }
        });
        // Sets the label before the first drag by formatting 100, not by reading the seek bar's
        // current value.
        progressText.setText(String.format(formatPattern, 100));
    }


    public void submitCompress() {

        // The float progress is passed on without any checks, so only the seek bar's own range
        // bounds it.
        float compression = compressSeekBar.getProgressFloat();

        ((SpeedContract.SpeedPresenter) presenter).compressVideo(videoPath, generateOutputPath(), compression, 1);
    }


    @NonNull
    private String generateOutputPath() {
        // A persisted counter keeps each output file name unique
        int badge = PrefsManager.getInstance().getInt("compose_badge_count");
        // Stored before compressVideo is called, so a job that fails still uses up the number.
        badge += 1;
        String videoName = FileUtils.getBaseName(videoPath) + badge;
        PrefsManager.getInstance().putInt("compose_badge_count", badge);

        // Example: a base name of "a b" with a stored count of 4 gives composeDir plus
        // "ab5_compose.mp4".
        return AppPaths.composeDir + videoName.replaceAll(" ", "") + "_compose.mp4";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A request-code-1 result replaces the current video with the one in the returned
            // data.
            loadVideoFromIntent(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
        }
    }


    private void loadVideoFromIntent(@Nullable Intent intent) {
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            // The duration defaults to 0 when the extra is absent.
            long duration = intent.getLongExtra("duration", 0);
            if (playerView != null) {
                playerView.setVideo(videoPath, duration);
            }
        }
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
        if (playerView != null) {
            // This player is the only view here that is released.
            playerView.release();
        }
    }
}
