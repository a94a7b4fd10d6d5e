/*
 * Lets the user pick a song for a video, choose a time range on a trim preview and pass both to
 * the presenter's addAudioToVideo. The video path and duration come from the launching intent and
 * feed both the player and the trim view, which share the player's ExoPlayer. Tapping the add
 * button or the song name opens SelectSongsActivity with request code 1, and its result sets
 * soundPath and changes which controls are visible. onSubmit builds a new output path from a
 * persisted counter and sends it with the range and the fade and mute flags. A successful
 * request-code-5 result closes the screen.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.ClipContract;
import com.misaza.editvideo.ui.videolist.TrimPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.util.ViewUtil;
import com.misaza.editvideo.widget.PreviewCropPlayerView;
import com.misaza.editvideo.widget.VideoPlayerView;

public class AddSoundActivity extends BaseToolbarPresenterSaveActivity implements ClipContract.TrimView {


    private VideoPlayerView playerView;
    private PreviewCropPlayerView cropPlayerView;
    private View spaceView;
    private CheckBox fadeCheckBox;
    private CheckBox muteCheckBox;
    private AppCompatImageButton addButton;
    private TextView songNameView;


    /**
     * Set only from the song picker's result and empty until then, which makes submitAddSound stop
     * before calling the presenter.
     */
    private String soundPath;
    /**
     * Taken from the launching intent's "videoPath" extra, so it is null if that extra is absent.
     */
    private String videoPath;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * submitAddSound casts the presenter field to ClipContract.TrimPresenter, so an override must
     * still return that type.
     */
    protected ClipContract.TrimPresenter newPresenter() {
        return new TrimPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sound;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        // Must come after bindViews, because both fields are null before it. The trim view gets
        // the main player's ExoPlayer so both views drive one playback.
        cropPlayerView.setExoPlayer(playerView.getExoPlayer());
        loadVideoFromIntent(getIntent());
    }


    private void bindViews() {
        playerView = findViewById(R.id.video_player_view);
        cropPlayerView = findViewById(R.id.preview_crop_player_view);
        spaceView = findViewById(R.id.v_space);
        fadeCheckBox = findViewById(R.id.cb_fade);
        muteCheckBox = findViewById(R.id.cb_mute);
        addButton = findViewById(R.id.btn_add);
        songNameView = findViewById(R.id.tv_song);
        // One listener serves both views, so once a song is chosen, tapping its name reopens the
        // picker.
        View.OnClickListener onAddClickListener = v -> openSongPicker(v);
        addButton.setOnClickListener(onAddClickListener);
        songNameView.setOnClickListener(onAddClickListener);
    }

    private void openSongPicker(View v) {
        // Request code 1 is the code onActivityResult matches to read the picked song.
        SelectSongsActivity.start(this, 1);
    }


    private void loadVideoFromIntent(Intent intent) {
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            // The duration falls back to 0 when the extra is missing.
            long duration = intent.getLongExtra("duration", 0);
            playerView.setVideo(videoPath, duration);
            cropPlayerView.setVideo(videoPath, duration);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the song's path under the "videoPath" key, not the video's
                // path. The shown name comes from "name".
                soundPath = data.getStringExtra("videoPath");
                String songName = data.getStringExtra("name");
                songNameView.setText(songName);
                // Passes true for the add button and false for the name, the spacer and the mute
                // box, so the mute option is toggled only after a song has been picked.
                ViewUtil.setGone(addButton, true);
                ViewUtil.setGone(songNameView, false);
                ViewUtil.setGone(spaceView, false);
                ViewUtil.setGone(muteCheckBox, false);
            }

        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // A successful result for request code 5 also closes this screen.
            finish();
        }
    }


    /**
     * Start is the trim view's left progress and length is right minus left. For example, left
     * 2000 and right 7000 send start 2000 and length 5000, and the fade and mute box states go
     * along unchanged.
     */
    public void submitAddSound() {
        // Without a chosen song, the user gets a toast and nothing is sent to the presenter.
        if (TextUtils.isEmpty(soundPath)) {
            ToastUtils.showShortToast("请先选择音乐文件");
            return;
        }
        ((ClipContract.TrimPresenter) presenter).addAudioToVideo(videoPath, generateOutputPath(), soundPath, cropPlayerView.getLeftProgress(), cropPlayerView.getRightProgress() - cropPlayerView.getLeftProgress(), fadeCheckBox.isChecked(), muteCheckBox.isChecked(), 1);
    }


    @NonNull
    private String generateOutputPath() {
        // A persisted counter keeps each output file name unique
        int badge = PrefsManager.getInstance().getInt("add_sound_badge_count");
        // The counter is bumped and stored before the presenter is called, so a job that fails
        // still uses up its number.
        badge += 1;
        String videoName = FileUtils.getBaseName(videoPath) + badge;
        PrefsManager.getInstance().putInt("add_sound_badge_count", badge);

        // Example: if getBaseName yields "my clip" and the stored count was 2, the result is
        // addSoundDir plus "myclip3_sound.mp4". Only plain spaces are removed.
        return AppPaths.addSoundDir + videoName.replaceAll(" ", "") + "_sound.mp4";
    }


    @Override
    public void onSubmit() {
        submitAddSound();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            // Playback stops while the screen is paused, and onResume starts it again.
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
            // Both views are released, since each was given the video in loadVideoFromIntent.
            playerView.release();
        }

        if (cropPlayerView != null) {
            cropPlayerView.release();
        }
    }
}
