/*
 * Lets the user choose a playback speed on a seek bar and save a re-timed copy of a video. The
 * bar's float progress is the speed, and a format string shows it while dragging. On submit the
 * speed becomes a picture timestamp factor and a sound tempo, which go with a counter-based output
 * path to the filter presenter. The player follows the activity lifecycle.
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
import com.misaza.editvideo.ui.videolist.FilterContract;
import com.misaza.editvideo.ui.videolist.FilterPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * 视频变速
 */
public class SpeedActivity extends BaseToolbarPresenterSaveActivity implements FilterContract.FilterView {
  private VideoPlayerView playerView;
  private IndicatorSeekBar speedSeekBar;
  private TextView speedText;
  /**
   * Loaded once in initViews from R.string.format_speed and reused for every label update.
   */
  private String speedFormat;
  private String videoPath;

  @Override protected int getLayoutId() {
    return R.layout.activity_speed;
  }

  @Override protected Presenter createPresenter() {
    return newPresenter();
  }

  protected FilterContract.FilterPresenter newPresenter() {
    return new FilterPresenterImpl(this);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    loadVideo(getIntent());
  }

  private void initViews() {
    speedFormat = getResources().getString(R.string.format_speed);
    playerView = findViewById(R.id.video_player_view);
    speedSeekBar = findViewById(R.id.speed_seek_bar);
    speedText = findViewById(R.id.tv_speed);

    speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
      @Override public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

      }

      @Override public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

      }

      @Override public void onSeeking(SeekParams parms) {
        // Only the label follows the drag; the speed itself is read from the bar again at submit
        // time.
        speedText.setText(String.format(speedFormat, parms.progressFloat));
      }
    });

    // The label starts at 1 wherever the bar initially sits, until the first drag.
    speedText.setText(String.format(speedFormat, 1f));
  }

  @Override public void showError(String error) {
    ToastUtils.showShortToast(error);
  }

  @Override public void onSubmit() {
    submitSpeed();
  }

  @Override public void showTip(String msg) {
    ToastUtils.showShortToast(msg);
  }

  @Override public void showSuccess(String videoPath) {

  }

  /**
   * Example: a bar value of 0.5 gives a factor of 2.0 and a tempo of 0.5; a value of 2 gives 0.5
   * and 2.
   */
  public void submitSpeed() {
    // Both values are derived from the bar position. The first, the picture's pts factor, is 1 / speed;
    // the second, the sound's tempo, equals speed up to 2.5 and 5 - speed above it.
    float speed = speedSeekBar.getProgressFloat();
    ((FilterContract.FilterPresenter) presenter).changeSpeed(videoPath, buildOutputPath(), 1f / speed, 2.5f - Math.abs(speed - 2.5f), 1);
  }

  /**
   * Every call advances "speed_badge_count" and saves it, so repeated submits of one source get
   * distinct names, such as the base name plus 1 and then plus 2, with spaces removed and
   * "_speed.mp4" appended under AppPaths.speedDir.
   */
  @NonNull private String buildOutputPath() {
    // 更新徽章
    int badge_count = PrefsManager.getInstance().getInt("speed_badge_count") + 1;
    String name = FileUtils.getBaseName(videoPath) + (badge_count);
    PrefsManager.getInstance().putInt("speed_badge_count", badge_count);
    String outputPath = AppPaths.speedDir + name.replaceAll(" ", "") + "_speed.mp4";
    return outputPath;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 with RESULT_OK swaps in the returned video; request 5 with RESULT_OK closes the
    // screen.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      loadVideo(data);
    } else if (requestCode == 5 && resultCode == RESULT_OK) {
      finish();
    }
  }

  private void loadVideo(@Nullable Intent data) {
    // A null intent is ignored; a missing duration becomes 0.
    if (data != null) {
      videoPath = data.getStringExtra("videoPath");
      long duration = data.getLongExtra("duration", 0);
      if (playerView != null) {
        playerView.setVideo(videoPath, duration);
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (playerView != null) {
      playerView.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (playerView != null) {
      playerView.resume();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (playerView != null) {
      playerView.release();
    }
  }

}
