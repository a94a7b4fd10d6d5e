/*
 * Plays a single video and, in save-preview mode, offers save and cancel. Cancel or back deletes
 * the file and returns RESULT_CANCELED, while save goes through a rewarded video ad before the
 * rename dialog opens. The ad is requested in onCreate, and its listener callbacks set adLoaded
 * and rewarded. showRewardAd and onADClose read those flags to decide whether to show the ad or
 * open the dialog at once. A finished rename returns RESULT_OK and closes the screen, playback
 * follows the activity's pause, resume and destroy, and the toolbar menu shares the file.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.demo.kuky.thirdadpart.AdLoader;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.BaseToolbarActivity;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.RenameDialog;
import com.misaza.editvideo.util.ShareUtil;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.util.ViewUtil;
import com.misaza.editvideo.widget.VideoPlayerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class VideoDetailActivity extends BaseToolbarActivity implements RenameDialog.RenameListener, RewardVideoADListener {

    private VideoPlayerView playerView;
    private LinearLayout actionLayout;
    protected final String tag = getClass().getSimpleName();
    private String videoPath;
    private long duration;
    /**
     * True when the video is a fresh result waiting for the user's decision; it drives the
     * save/cancel row and makes back delete the file.
     */
    private boolean savePreview;
    private RenameDialog renameDialog;

    private RewardVideoAD rewardVideoAD;
    /**
     * Set by onADLoad and cleared by loadAd and onADClose; showRewardAd only touches rewardVideoAD
     * while this is true, which also covers the case where no unit id was found and rewardVideoAD
     * stays null.
     */
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * Set by onReward and consumed once in onADClose, so an ad opens the rename dialog only when
     * it granted a reward.
     */
    private boolean rewarded;

    /**
     * Always opens in save-preview mode with request code 5, so the caller's onActivityResult sees
     * RESULT_OK after a rename or RESULT_CANCELED after a discard.
     */
    public static void startForResult(Activity context, String path, long duration) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("duration", duration);
        intent.putExtra("isSavePreview", true);
        context.startActivityForResult(intent, 5);
    }

    public static void start(Context context, String path, long duration) {
        startWithPreview(context, path, duration, true);
    }

    public static void startWithPreview(Context context, String path, long duration, boolean needSavePreview) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("duration", duration);
        intent.putExtra("isSavePreview", needSavePreview);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Missing extras fall back to a duration of 0 and savePreview false, which is plain
        // viewing with no save/cancel and no deletion on back.
        this.videoPath = intent.getStringExtra("videoPath");
        this.duration = intent.getLongExtra("duration", 0);
        this.savePreview = intent.getBooleanExtra("isSavePreview", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initViews reads videoPath and savePreview, so the intent must already be parsed; the ad
        // request starts right after so it can complete while the user watches.
        initViews();
        loadAd();
    }

    private void initViews() {
        playerView = findViewById(R.id.video_player_view);
        actionLayout = findViewById(R.id.ll_action);

        // Passes !savePreview so the visibility of the save/cancel row follows the save-preview
        // flag.
        ViewUtil.setGone(actionLayout, !savePreview);
        playerView.setVideo(videoPath, duration);

        // One dialog per activity; its onRename callback comes back here and ends the screen.
        renameDialog = new RenameDialog();
        renameDialog.setListener(this);

        findViewById(R.id.tv_save).setOnClickListener(view -> onSaveClick(view));
        findViewById(R.id.tv_cancel).setOnClickListener(view -> onCancelClick(view));
    }

    private void onSaveClick(View view) {
        showRewardAd();
    }

    private void onCancelClick(View view) {
        discardAndFinish();
    }

    public void loadAd() {
        // Both flags are reset before a new request so an earlier load is not treated as ready.
        adLoaded = false;
        videoCached = false;
        String posId = AdLoader.getAdUnitId(this, "reward_position");
        Log.d(tag, "unitId: " + posId);

        // Without a unit id no ad object is created and adLoaded stays false, so every save goes
        // straight to the rename dialog.
        if (posId != null) {
            rewardVideoAD = new RewardVideoAD(this, posId, this, true);
            loadRewardAd();
        }
    }

    private void loadRewardAd() {
        rewardVideoAD.loadAD();
    }

    private void showRewardAd() {
        // 将广告展示的逻辑封装成用户点击后再播放广告的形式：
        // 1.1 adLoaded 变量用来标识广告是否已经成功加载
        // 1.2 当视频广告已经成功加载后，再进行播放
        if (adLoaded) {
            // A shown ad cannot be played again, so a fresh load is started and this save goes
            // ahead without an ad.
            if (rewardVideoAD.hasShown()){
                Log.i(tag, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                // 此条广告已展示，需要进行广告的再次拉取。这样才能进行下一次的广告展示
                loadRewardAd();
                saveVideo(videoPath);

            } else {
                // 广告成功加载，且没有展示过，需要判断广告是否过期
                long delta = 1000;
                // Shows the ad only if more than a second remains before expiry: with an expiry of
                // 50000, a click at 48500 shows it (48500 < 49000), while one at 49200 reloads and
                // saves directly.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    // Saving now waits for onADClose; if no reward was granted, the rename dialog
                    // does not open from there.
                    rewardVideoAD.showAD();
                } else {
                    Log.i(tag,"激励视频广告已过期，请再次请求广告后进行广告展示！");
                    rewardVideoAD.loadAD();
                    saveVideo(videoPath);
                }
            }
        } else {
            Log.i(tag, "成功加载广告后再进行广告展示！");
            saveVideo(videoPath);
        }
    }

    public void discardAndFinish() {
        // The file is deleted before returning, so a caller receiving RESULT_CANCELED should not
        // expect the video to exist.
        FileUtils.deletePath(videoPath);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In save-preview mode back counts as cancel and deletes the video; in plain viewing the
        // file is left alone.
        if (savePreview) {
            discardAndFinish();
        } else {
            super.onBackPressed();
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
            playerView.release();
        }
        // Dismisses any open rename dialog along with the player release.
        releaseSaver();
    }

    public void saveVideo(String videoPath) {
        // Null only before initViews has run.
        if (renameDialog != null) {
            renameDialog.show(this, videoPath);
        }
    }

    public void releaseSaver() {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    @Override
    public void onRename(String videoPath, String result) {
        // Any completed rename counts as success; the new name passed in result is not used here.
        ToastUtils.showShortToast("保存成功！");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            shareVideo();
        }
        // Still defers to the superclass so items other than share are handled there.
        return super.onOptionsItemSelected(item);
    }

    private void shareVideo() {
        ShareUtil.shareFile(this, new File(videoPath), "给你分享一个好看的视频");
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        String msg = "load ad success ! expireTime = " + new Date(rewardVideoAD.getExpireTimestamp());
        Log.i(tag, msg);
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(tag, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(tag, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(tag, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        rewarded = true;
    }

    @Override
    public void onADClick() {
        Log.i(tag, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(tag, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(tag, "onADClose");
        // The ad is spent, so both flags are cleared; until loadAd runs again, a later save click
        // takes the not-loaded branch and opens the dialog directly.
        adLoaded = false;
        videoCached = false;

        // Clearing rewarded before saving means one reward opens the dialog only once.
        if (rewarded) {
            rewarded = false;
            saveVideo(videoPath);
        }
    }

    @Override
    public void onError(AdError adError) {
        // Errors are only logged and change no flag.
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.i(tag, msg);
    }

    @Override
    public void onDismiss(String dismissPath) {
    }
    
}
