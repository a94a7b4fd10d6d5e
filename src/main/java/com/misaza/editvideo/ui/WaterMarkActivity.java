/*
 * Lets the user place a single picture, sticker or text sticker over a playing video and burns it
 * into a new video file through the presenter. The preview player reports the video's real size
 * once, and the sticker canvas is then resized to exactly cover the scaled video picture. On
 * submit, the canvas is exported as a bitmap and enlarged back to video resolution. It is saved as
 * a PNG in the temp directory and passed to the presenter with the trim range from the crop
 * preview. Both players share one ExoPlayer, and the temp directory is emptied when the activity
 * is destroyed.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.ui.videolist.ImageContract;
import com.misaza.editvideo.ui.videolist.ImagePresenterImpl;
import com.misaza.editvideo.util.FileLogger;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.TextStickerDialog;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.PreviewCropPlayerView;
import com.misaza.editvideo.widget.VideoPlayerView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@SuppressWarnings("ALL")
public class WaterMarkActivity extends BaseToolbarPresenterSaveActivity<ImageContract.ImagePresenter>
        implements ImageContract.ImageView2 ,VideoPlayerView.OnVideoPreviewListener {
    private static final String TAG = WaterMarkActivity.class.getSimpleName();

    private VideoPlayerView videoPlayerView;
    private PreviewCropPlayerView previewCropPlayerView;
    private AppCompatTextView textView;
    private StickerView stickerView;
    /**
     * Set from the launching intent and used both as the source of the watermark job and as the
     * base of the output file name.
     */
    private String videoPath;
    /**
     * Holds "widthXheight" once set by onPreviewReady; addWaterToVideo parses it back into
     * numbers.
     */
    private String videoResolution;
    /**
     * Path of the overlay image: a picked picture, or the PNG written just before the job; emptied
     * for text stickers.
     */
    private String stickerPath;
    /**
     * Guards onPreviewReady so the sticker canvas is sized only on the first callback.
     */
    private boolean layoutChanged = false;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @SuppressWarnings("unchecked")
    protected ImageContract.ImagePresenter newPresenter() {
        return new ImagePresenterImpl(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeViews();
        readIntent(getIntent());
    }

    private void initializeViews() {
        videoPlayerView = findViewById(R.id.video_player_view);
        previewCropPlayerView = findViewById(R.id.preview_crop_player_view);
        textView = findViewById(R.id.tv_text);
        stickerView = findViewById(R.id.sticker_view);
        videoPlayerView.setOnVideoPreviewListener(this);
        // The crop preview drives the same player instance, so its trim handles work on the video
        // shown above.
        previewCropPlayerView.setExoPlayer(videoPlayerView.getExoPlayer());

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.mipmap.ic_water_delete),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.mipmap.ic_water_rotate),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        // The delete icon removes a sticker and the zoom icon scales and rotates it; the numbers
        // are the library's icon position values.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));

        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        findViewById(R.id.tv_picture).setOnClickListener(this::onPictureClick);
        findViewById(R.id.tv_sticker).setOnClickListener(this::onStickerClick);
        textView.setOnClickListener(this::onTextClick);
    }

    private void onPictureClick(View v) {
        pickPicture();
    }

    private void onStickerClick(View v) {
        pickSticker();
    }

    private void onTextClick(View v) {
        showTextInputDialog();
    }

    /**
     * 解析 Activity 的 Intent 参数
     */
    private void readIntent(Intent intent) {
        // Duration defaults to 0 when the extra is absent. The resolution read here is replaced by
        // onPreviewReady on the first size callback.
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            videoResolution = intent.getStringExtra("resolution");
            long duration = intent.getLongExtra("duration", 0);

            videoPlayerView.setVideo(videoPath, duration);
            // Both views get the same path and duration so the trim range matches the playing
            // video.
            previewCropPlayerView.setVideo(videoPath, duration);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_mark;
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showTip(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onSubmit() {
        addWaterToVideo();
    }

    /**
     * 选择图片
     */
    private void pickPicture() {
        // Request code 2 is the one onActivityResult handles to turn the returned picture into a
        // sticker.
        SelectPicturesActivity.start(this, false, 2);
    }

    /**
     * 选择贴纸
     */
    private void pickSticker() {
        // Same request code as pickPicture, so pictures and stickers come back through the same
        // branch.
        SelectPicturesActivity.start(this, true, 2);
    }

    /**
     * 弹窗提示，输入文字创建贴纸
     */
    private void showTextInputDialog() {
        final TextStickerDialog dialog = new TextStickerDialog();
        dialog.setListener(this::addTextSticker);
        dialog.show(this, true);
    }

    /**
     * 添加贴纸
     */
    private void addTextSticker(String text, int textColor) {
        // A text sticker has no file of its own, and clearing the canvas first keeps at most one
        // sticker, which is the one the export reads.
        stickerPath = "";
        stickerView.removeAllStickers();
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        sticker.setTextColor(textColor);
        // Run after the text and colour are set, so the sticker is sized for the final text.
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * 叠加水印
     */
    public void addWaterToVideo() {
        Log.d(TAG, "addWaterToVideo --> mVideoResolution = " + videoResolution);
        // Size of the surface the video is drawn on, which can be smaller than the player view
        // when the aspect ratios differ.
        int width = videoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
        int height = videoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();
        // Centred letterbox offsets: a 1080x1920 player with a 1080x608 surface gives left 0 and
        // top 656.
        int left = (videoPlayerView.getPlayerView().getWidth() - width) / 2;
        int top = (videoPlayerView.getPlayerView().getHeight() - height) / 2;
        Log.d(TAG, "addWaterToVideo --> width " + width + " height = " + height + " top = " + top + " left = " + left);
        // Expects "widthXheight" with an uppercase X, the format written by onPreviewReady.
        String[] split = videoResolution.split("X");
        int realW = Integer.valueOf(split[0]);
        int realH = Integer.valueOf(split[1]);
        Log.d(TAG, "addWaterToVideo --> width = " + width + " height = " + height);
        Log.d(TAG, "addWaterToVideo --> resolution vW = " + realW + " vH = " + realH);
        FileLogger.log("addWaterToVideo --> width = " + width + " height = " + height);
        float sW = width * 1.0f / realW;
        float sH = height * 1.0f / realH;
        Log.d(TAG, "addWaterToVideo --> sW = " + sW + " sH = " + sH);
        FileLogger.log("delogoVideo --> sW = " + sW + " sH = " + sH);
        // Takes the smaller ratio, the fit-inside scale: a 1080x608 surface over a 1920x1080 video
        // gives sW 0.5625 and sH about 0.563, so 0.5625.
        float videoScale = sW > sH ? sH : sW ;
        Log.d(TAG, "addWaterToVideo --> mVideoScale = " + videoScale);
        FileLogger.log("addWaterToVideo --> mVideoScale = " + videoScale);
        float[] mappedPoints = stickerView.getStickerPoints(stickerView.getCurrentSticker());
        if (stickerView.getCurrentSticker() == null) {
            ToastUtils.showShortToast("贴纸异常，请删除之后重新添加");
            return;
        }
        // Only an eight-value point array goes on to export; any other length ends with the error
        // toast.
        if (mappedPoints.length == 8) {
            // The sticker's first point relative to the video surface; these values are only
            // logged, since the overlay is placed at the origin.
            float realT = mappedPoints[1] - top ;
            float realL = mappedPoints[0] - left;
            Log.d(TAG, "size = " + mappedPoints.length);
            Log.d(TAG, "addWaterToVideo --> waterWidth = " + realW + " waterHeight = " + realH + " mVideoScale = " + videoScale);
            Log.d(TAG, "addWaterToVideo --> top = " + realT + " left = " + realL);
            stickerPath = AppPaths.tempDir + System.currentTimeMillis() + ".png";
            Bitmap bitmap = stickerView.createBitmap();
            Matrix matrix = new Matrix();
            //图片缩放
            matrix.postScale(1 / videoScale, 1 / videoScale);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try {
                FileOutputStream out = new FileOutputStream(stickerPath);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Both bitmaps are recycled only after the PNG is written; on an IOException they
                // are left as they are.
                bitmap.recycle();
                scaledBitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
                // Without the overlay picture the job could not add the watermark.
                ToastUtils.showShortToast(getResources().getString(R.string.toast_water_error));
                return;
            }
            Log.d(TAG, "addWaterToVideo --> realT = " + 0 + " realL = " + 0);
            if (realW > 10000) {
                ToastUtils.showShortToast("贴纸异常，请删除之后重新添加");
                return;
            }
            // Resolution is sent as "width*height", for example "1920*1080", not in the "X" form
            // it is stored in.
            String resolution = realW + "*" + realH;
            // 贴纸图片覆盖整个画面，从左上角开始叠加
            String position = 0 + ":" + 0;
            // Trim positions are divided by 1000 and passed as fractions, so 2500 becomes 2.5.
            presenter.addWaterMark(videoPath, generateOutputPath(), stickerPath, resolution, position, previewCropPlayerView.getLeftProgress() / 1000f,
                    previewCropPlayerView.getRightProgress() / 1000f, 1);
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.toast_water_error));
        }
    }

    @NonNull
    private String generateOutputPath() {
        // A counter kept in preferences is incremented and saved before the path is built, so each
        // export gets a new number even if the job later fails.
        int number = PrefsManager.getInstance().getInt("sticker_badge_count");
        number++;
        String baseName = FileUtils.getBaseName(videoPath) + number;
        PrefsManager.getInstance().putInt("sticker_badge_count", number);
        // Spaces are stripped from the name: base name "my clip" with counter 5 gives
        // "myclip5_sticker.mp4" in the sticker directory.
        String outputPath = AppPaths.stickerDir + baseName.replaceAll(" ", "") + "_sticker.mp4";
        return outputPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A newly picked image replaces any sticker already on the canvas, keeping a
                // single overlay.
                stickerView.removeAllStickers();
                stickerPath = data.getStringExtra("videoPath");
                // The picker returns the picture's path under the "videoPath" extra, and the
                // drawable is loaded straight from that file.
                DrawableSticker sticker = new DrawableSticker(Drawable.createFromPath(stickerPath));
                stickerView.addSticker(sticker);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the path is recorded here; no sticker is added to the canvas.
                stickerPath = data.getStringExtra("videoPath");
            }
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Closes this screen when the request-code-5 activity reports success.
            finish();
        }
    }

    @Override
    public void onPreviewReady(int previewWidth, int previewHeight, int videoWidth, int videoHeight) {
        if (!layoutChanged) {
            layoutChanged = true;
            // Overrides the intent's value with the player's measured size, in the "X" format
            // addWaterToVideo splits on.
            videoResolution = videoWidth + "X" + videoHeight;
            int width = videoPlayerView.getPlayerView().getVideoSurfaceView().getWidth();
            int height = videoPlayerView.getPlayerView().getVideoSurfaceView().getHeight();
            Log.d(TAG, "onVideoPreviewSize --> width = " + width + " height = " + height);
            Log.d(TAG, "onVideoPreviewSize --> resolution vW = " + videoWidth + " vH = " + videoHeight);
            FileLogger.log("onVideoPreviewSize --> width = " + width + " height = " + height);
            float sW = width * 1.0f / videoWidth;
            float sH = height * 1.0f / videoHeight;
            Log.d(TAG, "onVideoPreviewSize --> sW = " + sW + " sH = " + sH);
            FileLogger.log("onVideoPreviewSize --> sW = " + sW + " sH = " + sH);
            // Same fit-inside scale as the export uses, so canvas and export agree: for a
            // 1920x1080 video on a 1080x1920 surface, sW 0.5625 and sH 1.778 give 0.5625.
            float videoScale = sW > sH ? sH : sW;
            Log.d(TAG, "onVideoPreviewSize --> mVideoScale = " + videoScale);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
            if (param == null) {
                param = new FrameLayout.LayoutParams((int) (videoWidth * videoScale),
                        (int) (videoHeight * videoScale));
            } else {
                // The canvas becomes the video's displayed size, 1080x607 in that example, so
                // stickers can only cover the picture and not the bars.
                param.width = (int) (videoWidth * videoScale);
                param.height = (int) (videoHeight * videoScale);
            }
            // Centring matches the player's letterboxing, which is what the left and top offsets
            // in addWaterToVideo assume.
            param.gravity = Gravity.CENTER;
            stickerView.setLayoutParams(param);
        }
    }

    @Override
    public void onPreviewResized(int width, int height, int left, int top) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayerView != null) {
            videoPlayerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerView != null) {
            videoPlayerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the sticker PNGs written by addWaterToVideo along with anything else in the temp
        // directory.
        FileUtils.clearDirectory(new File(AppPaths.tempDir) , false);
        if (videoPlayerView != null) {
            videoPlayerView.release();
        }
        if (previewCropPlayerView != null) {
            previewCropPlayerView.release();
        }
    }
}
