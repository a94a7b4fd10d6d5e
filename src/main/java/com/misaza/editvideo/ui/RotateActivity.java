/*
 * Lets the user pick a rotation for a video and save a rotated copy. The video arrives through the
 * launching intent's "videoPath" and "duration" extras and plays in a VideoPlayerView. Checking a
 * radio button only turns the preview surface. Submitting maps the checked button to a turn index,
 * builds an output path from a persisted counter and hands both to the rotate presenter, while the
 * player follows the activity lifecycle.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RadioGroup;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.RotateContract;
import com.misaza.editvideo.ui.videolist.RotatePresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.VideoPlayerView;

/**
 * 视频旋转
 */
public class RotateActivity extends BaseToolbarPresenterSaveActivity
  implements RotateContract.RotateView {
  // 播放器
  private VideoPlayerView playerView;
  /**
   * Its checked button drives both the live preview angle and the index sent on submit, so the two
   * stay in step.
   */
  private RadioGroup rotateGroup;
  /**
   * Set by loadVideo; stays null if the intent has no "videoPath" extra, and submitRotate passes
   * it on as it is.
   */
  private String videoPath;

  @Override protected int getLayoutId() {
    return R.layout.activity_rotate;
  }

  @Override protected Presenter createPresenter() {
    return newPresenter();
  }

  protected RotateContract.RotatePresenter newPresenter() {
    return new RotatePresenterImpl(this);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    playerView = findViewById(R.id.video_player_view);
    rotateGroup = findViewById(R.id.rg_rotate);
    playerView.getPlayerView().setControllerHideOnTouch(true);
    loadVideo(getIntent());
    // The listener is attached after layout inflation, so the preview starts unrotated whatever
    // the layout marks as checked.
    rotateGroup.setOnCheckedChangeListener((group, checkedId) -> {
      onRotateChecked(group, checkedId);
    });
  }

  /**
   * Rotates only the preview surface view, not the file; an id outside the four buttons leaves the
   * current angle unchanged.
   */
  private void onRotateChecked(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_rotate_0:
        playerView.getPlayerView().getVideoSurfaceView().setRotation(0f);
        break;
      case R.id.rb_rotate_90:
        playerView.getPlayerView().getVideoSurfaceView().setRotation(90f);
        break;
      case R.id.rb_rotate_180:
        playerView.getPlayerView().getVideoSurfaceView().setRotation(180f);
        break;
      case R.id.rb_rotate_270:
        playerView.getPlayerView().getVideoSurfaceView().setRotation(270f);
        break;
    }
  }

  @Override public void showError(String message) {
    ToastUtils.showShortToast(message);
  }

  public void submitRotate() {
    ((RotateContract.RotatePresenter) presenter).rotateVideo(videoPath, buildOutputPath(), getSelectedRotation(), 1);
  }

  // 旋转方向：0、1、2、3 分别对应 0°、90°、180°、270°
  private int getSelectedRotation() {
    // Stays 0 when no button is checked, because getCheckedRadioButtonId then returns -1 and
    // matches no case.
    int rotation = 0;
    switch (rotateGroup.getCheckedRadioButtonId()) {
      case R.id.rb_rotate_0:
        rotation = 0;
        break;
      case R.id.rb_rotate_90:
        rotation = 1;
        break;
      case R.id.rb_rotate_180:
        rotation = 2;
        break;
      case R.id.rb_rotate_270:
        rotation = 3;
        break;
    }
    return rotation;
  }

  /**
   * Every call advances the stored "rotate_badge_count" and saves it, so repeated submits of one
   * source get new names. With 4 stored, the name is the base name plus 5, 5 is written back, and
   * spaces are removed, so "my clip" becomes "myclip5_rotate.mp4" under AppPaths.rotateDir.
   */
  @NonNull private String buildOutputPath() {
    // 更新徽章
    int rotate_badge_count = PrefsManager.getInstance().getInt("rotate_badge_count") + 1;
    String name = FileUtils.getBaseName(videoPath) + (rotate_badge_count);
    PrefsManager.getInstance().putInt("rotate_badge_count", rotate_badge_count);
    String outputPath = AppPaths.rotateDir + name.replaceAll(" ", "") + "_rotate.mp4";
    return outputPath;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 with RESULT_OK reloads the player with the returned video; request 5 with
    // RESULT_OK closes this screen.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      loadVideo(data);
    } else if (requestCode == 5 && resultCode == RESULT_OK) {
      finish();
    }
  }

  private void loadVideo(@Nullable Intent data) {
    // A null intent is ignored and the current video stays; a missing duration falls back to 0.
    if (data != null) {
      videoPath = data.getStringExtra("videoPath");
      long duration = data.getLongExtra("duration", 0);
      playerView.setVideo(videoPath, duration);
    }
  }

  @Override public void showTip(String tip) {
    ToastUtils.showShortToast(tip);
  }

  @Override public void showSuccess(String path) {

  }

  @Override public void onSubmit() {
    submitRotate();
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
