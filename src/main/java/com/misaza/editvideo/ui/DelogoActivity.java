package com.misaza.editvideo.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.StickerContract;
import com.misaza.editvideo.ui.videolist.StickerPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ViewUtil;
import com.misaza.editvideo.widget.CropView;
import com.misaza.editvideo.widget.VideoPlayerView;

/**
 * 去水印: the rectangle drawn over the preview is blurred out of the video with ffmpeg's delogo.
 */
public class DelogoActivity extends BaseToolbarPresenterSaveActivity<StickerContract.StickerPresenter>
        implements StickerContract.StickerView2, VideoPlayerView.OnVideoPreviewListener {

    private CropView cropView;
    private VideoPlayerView playerView;
    private String videoPath;
    private String resolution;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delogo;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected StickerContract.StickerPresenter newPresenter() {
        return new StickerPresenterImpl(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadVideoFromIntent(getIntent());
    }

    private void bindViews() {
        playerView = findViewById(R.id.video_player_view);
        cropView = findViewById(R.id.clip_view);
        cropView.setCropMode(CropView.CropMode.FREE);
        playerView.setOnVideoPreviewListener(this);
        playerView.setLoop(true);
    }

    private void loadVideoFromIntent(@Nullable Intent intent) {
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            resolution = intent.getStringExtra("resolution");
            long duration = intent.getLongExtra("duration", 0);
            playerView.setVideo(videoPath, duration);
        }
    }

    /**
     * Maps the rectangle to video pixels as CropActivity.submitCrop does, then keeps it strictly
     * inside the frame, which delogo requires (x, y at least 1, x + w and y + h below the size).
     */
    public void submitDelogo() {
        if (TextUtils.isEmpty(resolution)) {
            return;
        }
        int width = playerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = playerView.getPlayerView().getVideoSurfaceView().getHeight();
        int left = (playerView.getPlayerView().getWidth() - width) / 2;
        int top = (playerView.getPlayerView().getHeight() - height) / 2;

        String resItems[] = resolution.split("X");
        int vW = Integer.parseInt(resItems[0]);
        int vH = Integer.parseInt(resItems[1]);

        // Swap the reported resolution when its orientation does not match the preview
        float sW = vW * 1.0f / width;
        float sH = vH * 1.0f / height;
        if ((sW - sH) > 0.1) {
            vW = Integer.valueOf(resItems[1]);
            vH = Integer.valueOf(resItems[0]);
        }
        sW = vW * 1.0f / width;
        sH = vH * 1.0f / height;
        float videoScale = Math.max(sW, sH);

        RectF rectF = cropView.getCroppedRect();
        int x = Math.max(1, (int) ((rectF.left - left) * videoScale));
        int y = Math.max(1, (int) ((rectF.top - top) * videoScale));
        int w = Math.min((int) (rectF.width() * videoScale), vW - 1 - x);
        int h = Math.min((int) (rectF.height() * videoScale), vH - 1 - y);

        presenter.removeWaterMark(videoPath, generateOutputPath(), "x=" + x + ":y=" + y + ":w=" + w + ":h=" + h, 1);
    }

    @Override
    public void onSubmit() {
        submitDelogo();
    }

    @NonNull
    private String generateOutputPath() {
        // A persisted counter keeps each output file name unique
        int badge = PrefsManager.getInstance().getInt("delogo_badge_count");
        badge += 1;
        String videoName = FileUtils.getBaseName(videoPath) + badge;
        PrefsManager.getInstance().putInt("delogo_badge_count", badge);

        return AppPaths.delogoDir + videoName.replaceAll(" ", "") + "_delogo.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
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
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPreviewReady(int previewW, int previewH, int videoW, int videoH) {
        ViewUtil.setGone(cropView, false);
        cropView.setPreviewSize(previewW, previewH);
    }

    @Override
    public void onPreviewResized(int width, int height, int left, int top) {
    }
}
