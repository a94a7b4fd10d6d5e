/*
 * Previews a video in a looping player under a crop overlay and lets the user choose a free or
 * fixed-ratio crop from six tabs. The chosen rectangle goes to the presenter's cropVideo. The
 * video path, a resolution string such as "1920X1080" and the duration come from the launching
 * intent or from a request-code-1 result. The overlay is shown and sized once the player reports
 * its preview size through onPreviewReady. On submit, the crop rectangle, measured in view pixels,
 * is scaled into video pixels using the resolution and the size of the rendered video surface.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.MusicContract;
import com.misaza.editvideo.ui.videolist.MusicPresenterImpl;
import com.misaza.editvideo.util.FileLogger;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.util.ViewUtil;
import com.misaza.editvideo.widget.CropView;
import com.misaza.editvideo.widget.VideoPlayerView;

public class CropActivity extends BaseToolbarPresenterSaveActivity implements View.OnClickListener, MusicContract.MusicView, VideoPlayerView.OnVideoPreviewListener {

    private CropView cropView;
    private VideoPlayerView playerView;
    /**
     * These are the six ratio tabs. adjustTabSizes sets their sizes and onClick maps each one to a
     * crop mode.
     */
    private TextView customTab, tab1x1, tab3x4, tab4x3, tab16x9, tab9x16;
    private RelativeLayout bottomLayout;
    private int selectedColor, normalColor;
    /**
     * The highlighted tab, which stays null until adjustTabSizes selects customTab.
     */
    private TextView selectedTab;

    /**
     * Expected as width, an uppercase X and height. submitCrop returns early when it is null or
     * empty.
     */
    private String resolution;


    private String videoPath;

    private final String TAG = CropActivity.class.getSimpleName();


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * submitCrop casts the presenter field to MusicContract.MusicPresenter, so an override must
     * keep that type.
     */
    protected MusicContract.MusicPresenter newPresenter() {
        return new MusicPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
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
        playerView = findViewById(R.id.video_player_view);
        cropView = findViewById(R.id.clip_view);
        customTab = findViewById(R.id.tv_custom);
        tab1x1 = findViewById(R.id.tv_1_1);
        tab3x4 = findViewById(R.id.tv_3_4);
        tab4x3 = findViewById(R.id.tv_4_3);
        tab16x9 = findViewById(R.id.tv_16_9);
        tab9x16 = findViewById(R.id.tv_9_16);

        bottomLayout = findViewById(R.id.rl_bottom);
        selectedColor = ContextCompat.getColor(this, R.color.md_white_1000);
        normalColor = ContextCompat.getColor(this, R.color.md_grey_900);
        // Registers this activity so that onPreviewReady can size the crop overlay. The preview is
        // also set to loop.
        playerView.setOnVideoPreviewListener(this);
        playerView.setLoop(true);
        // Called after every tab and the bottom layout are bound, because it resizes them.
        adjustTabSizes();
        customTab.setOnClickListener(this);
        tab1x1.setOnClickListener(this);
        tab3x4.setOnClickListener(this);
        tab4x3.setOnClickListener(this);
        tab16x9.setOnClickListener(this);
        tab9x16.setOnClickListener(this);
    }

    private void adjustTabSizes() {
        // Example: on a screen 1080 px wide at 3 px per dp, subtracting 48 and 240 leaves 792.
        int availableWidth = ViewUtil.getScreenWidth(this) - ViewUtil.dpToPx(this, 16.0F) - ViewUtil.dpToPx(this, 80.0F);

        // With 792, the height is 12672 / 85 = 149 in integer math, so the custom and 1:1 tabs
        // become 149 by 149.
        int height = (availableWidth * 16) / 85;
        int width = height;
        // These casts need the tabs to sit in a RelativeLayout and bottomLayout in a LinearLayout,
        // or a ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTab.getLayoutParams();


        layoutParams.width = width;
        layoutParams.height = height;
        customTab.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tab1x1.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tab1x1.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tab3x4.getLayoutParams();
        // The width variable is reused from here on: 149 * 3 / 4 = 111, so the 3:4 tab is 111 by
        // 149 and the 4:3 tab swaps it to 149 by 111.
        width = width * 3 / 4;
        layoutParams.width = width;
        layoutParams.height = height;
        tab3x4.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tab4x3.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = width;
        tab4x3.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tab16x9.getLayoutParams();
        // 149 * 9 / 16 = 83, so the 16:9 tab is 149 by 83 and the 9:16 tab is 83 by 149.
        int ratioHeight = height * 9 / 16;
        layoutParams.width = height;
        layoutParams.height = ratioHeight;
        tab16x9.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) tab9x16.getLayoutParams();
        layoutParams.width = ratioHeight;
        layoutParams.height = height;
        tab9x16.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The bottom bar gets the tallest tab plus 16 dp, which is 149 + 48 = 197 px in the
        // example.
        params.height = height + ViewUtil.dpToPx(this, 16.0F);
        bottomLayout.setLayoutParams(params);
        // Only highlights the custom tab. No crop mode is set here.
        selectTab(customTab);
    }


    public void submitCrop() {

        // Returns without any message when no resolution was supplied.
        if (TextUtils.isEmpty(resolution)) {
            return;
        }
        Log.d(TAG, "cropVideo --> mVideoResolution = " + resolution);
        FileLogger.log("cropVideo --> mVideoResolution = " + resolution);


        int width;
        int height;

        int left;
        int top;


        // Size of the rendered video surface inside the player view.
        width = playerView.getPlayerView().getVideoSurfaceView().getWidth();
        height = playerView.getPlayerView().getVideoSurfaceView().getHeight();
        // These offsets assume the surface is centered in the player view. A 400 by 600 player
        // showing a 338 by 600 surface gives left 31 and top 0.
        left = (playerView.getPlayerView().getWidth() - width) / 2;
        top = (playerView.getPlayerView().getHeight() - height) / 2;
        Log.d(TAG, "cropVideo --> width " + width + " height = " + height + " top = " + top + " left = " + left);


        // Throws ArrayIndexOutOfBoundsException when there is no X, and NumberFormatException when
        // either part is not an integer.
        String resItems[] = resolution.split("X");
        int vW = Integer.parseInt(resItems[0]);
        int vH = Integer.parseInt(resItems[1]);


        // Swap the reported resolution when its orientation does not match the preview
        float sW = vW * 1.0f / width;
        float sH = vH * 1.0f / height;
        // The swap happens only when sW exceeds sH by more than 0.1. For example, "1920X1080" on a
        // 338 by 600 surface gives 5.68 against 1.8, so vW becomes 1080 and vH becomes 1920.
        if ((sW - sH) > 0.1) {
            vW = Integer.valueOf(resItems[1]);
            vH = Integer.valueOf(resItems[0]);
        }


        Log.d(TAG, "cropVideo --> width = " + width + " height = " + height);
        Log.d(TAG, "cropVideo --> resolution vW = " + vW + " vH = " + vH);
        FileLogger.log("cropVideo --> width = " + width + " height = " + height);


        // Recomputed after the possible swap. In the example this gives sW = 3.195 and sH = 3.2.
        sW = vW * 1.0f / width;
        sH = vH * 1.0f / height;


        Log.d(TAG, "cropVideo --> sW = " + sW + " sH = " + sH);
        FileLogger.log("cropVideo --> sW = " + sW + " sH = " + sH);

        // The larger ratio maps view pixels to video pixels, 3.2 in the example.
        float videoScale = Math.max(sW, sH);

        Log.d(TAG, "cropVideo --> mVideoScale = " + videoScale);
        FileLogger.log("cropVideo --> mVideoScale = " + videoScale);


        // The surface offsets from the player view are subtracted from this rectangle's top and
        // left below.
        RectF rectF = cropView.getCroppedRect();


        // The casts truncate, so a 200 by 300 rectangle at scale 3.2 gives 640 by 960.
        int cropWidth = (int) (rectF.width() * videoScale);
        int cropHeight = (int) (rectF.height() * videoScale);

        // The size is capped at the video's own size, 1080 by 1920 in the example. Only the size
        // is capped here.
        cropWidth = Math.min(cropWidth, vW);
        cropHeight = Math.min(cropHeight, vH);

        Log.d(TAG, "cropVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + videoScale);
        Log.d(TAG, "cropVideo --> top = " + rectF.top + " left = " + rectF.left);
        FileLogger.log("cropVideo --> cropWidth = " + cropWidth + " cropHeight = " + cropHeight + " mVideoScale = " + videoScale);
        FileLogger.log("cropVideo --> top = " + rectF.top + " left = " + rectF.left);
        // A rectangle left of 50 and top of 150 give cropLeft (50 - 31) * 3.2 = 60 after
        // truncation and cropTop 150 * 3.2 = 480.
        int cropTop = (int) ((rectF.top - top) * videoScale);
        int cropLeft = (int) ((rectF.left - left) * videoScale);

        // Crop dimensions are rounded down to even values
        if (cropWidth % 2 != 0) {
            // For example, 641 becomes 640.
            cropWidth -= 1;
        }


        // After this, the presenter gets width, height, left and top joined by colons,
        // "640:960:60:480" in the example.
        if (cropHeight % 2 != 0) {
            cropHeight -= 1;
        }

        ((MusicContract.MusicPresenter) presenter).cropVideo(videoPath, generateOutputPath(), cropWidth + ":" + cropHeight + ":" + cropLeft + ":" + cropTop, 1);
    }

    @Override
    public void onSubmit() {
        submitCrop();
    }


    @NonNull
    private String generateOutputPath() {
        // A persisted counter keeps each output file name unique
        int badge = PrefsManager.getInstance().getInt("crop_badge_count");
        // Stored before cropVideo is called, so a job that fails still uses up a number. A base
        // name of "my clip" with a count of 7 gives cropDir plus "myclip8_crop.mp4".
        badge += 1;
        String videoName = FileUtils.getBaseName(videoPath) + badge;
        PrefsManager.getInstance().putInt("crop_badge_count", badge);

        return AppPaths.cropDir + videoName.replaceAll(" ", "") + "_crop.mp4";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A request-code-1 result reloads the path, resolution and duration from the returned
            // data.
            loadVideoFromIntent(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
        }
    }


    private void loadVideoFromIntent(@Nullable Intent intent) {
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            // If this extra is missing, resolution becomes null and submitCrop does nothing.
            resolution = intent.getStringExtra("resolution");
            long duration = intent.getLongExtra("duration", 0);
            playerView.setVideo(videoPath, duration);
        }
    }

    /**
     * Returns true only when the tab changes, and resets the old tab's colours first. The first
     * call, when nothing is selected yet, only highlights the new tab.
     */
    public boolean selectTab(TextView tabView) {
        if (selectedTab != tabView) {
            if (selectedTab != null) {
                selectedTab.setTextColor(normalColor);
                selectedTab.setBackgroundResource(R.drawable.bg_gray);
            }
            selectedTab = tabView;
            selectedTab.setTextColor(selectedColor);
            selectedTab.setBackgroundResource(R.drawable.bg_red);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The crop mode changes only when selectTab reports a new tab, so tapping the current tab
        // leaves the crop view as it is.
        switch (v.getId()) {
            case R.id.tv_custom:
                if (selectTab(customTab)) {
                    cropView.setCropMode(CropView.CropMode.FREE);
                }
                break;
            case R.id.tv_1_1:
                if (selectTab(tab1x1)) {
                    cropView.setCropMode(CropView.CropMode.SQUARE);
                }
                break;
            case R.id.tv_3_4:
                if (selectTab(tab3x4)) {
                    cropView.setCropMode(CropView.CropMode.RATIO_3_4);
                }
                break;
            case R.id.tv_4_3:
                if (selectTab(tab4x3)) {
                    cropView.setCropMode(CropView.CropMode.RATIO_4_3);
                }
                break;
            case R.id.tv_9_16:
                if (selectTab(tab9x16)) {
                    cropView.setCropMode(CropView.CropMode.RATIO_9_16);
                }
                break;
            case R.id.tv_16_9:
                if (selectTab(tab16x9)) {
                    cropView.setCropMode(CropView.CropMode.RATIO_16_9);
                }
                break;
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
        // The crop overlay is made visible only once the player reports its preview size, and it
        // is then given that size.
        ViewUtil.setGone(cropView, false);
        cropView.setPreviewSize(previewW, previewH);
    }

    @Override
    public void onPreviewResized(int width, int height, int left, int top) {
    }
}
