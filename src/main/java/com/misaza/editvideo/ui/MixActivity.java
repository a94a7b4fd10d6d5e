/*
 * Builds a horizontal strip that starts with only a "pick" add tile. The launching intent and each
 * video returned by SelectVideosActivity under request 1 are inserted just before that tile and
 * previewed in the player. Tapping a tile previews it, its delete action removes it, and the add
 * tile opens the selector again. onSubmit collects the non-placeholder paths in list order and,
 * when there are at least two, hands them to the presenter's composeVideo together with an output
 * path built from a stored counter. The player is paused, resumed and released with the activity's
 * lifecycle.
 */
package com.misaza.editvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.MixVideoAdapter;
import com.misaza.editvideo.adapter.PictureActionListener;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ui.videolist.CoverContract;
import com.misaza.editvideo.ui.videolist.CoverPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频合成: the picked video plus the ones added from the video list are joined in list order.
 */
public class MixActivity extends BaseToolbarPresenterSaveActivity<CoverContract.CoverPresenter>
        implements CoverContract.CoverView, PictureActionListener {

    /**
     * Null until initViews runs, which is why the lifecycle callbacks check it.
     */
    private VideoPlayerView playerView;
    private MixVideoAdapter videoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mix;
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, which returns the typed CoverPresenter; overriding
        // newPresenter changes the presenter this screen uses.
        return newPresenter();
    }

    protected CoverContract.CoverPresenter newPresenter() {
        return new CoverPresenterImpl(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The launching intent carries the first video in the same extras as a selector result;
        // this must run after initViews because addVideo inserts into videoAdapter.
        addVideo(getIntent());
    }

    private void initViews() {
        playerView = findViewById(R.id.video_player_view);
        RecyclerView videoList = findViewById(R.id.recycler_view);

        videoAdapter = new MixVideoAdapter(this, this);
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoList.setAdapter(videoAdapter);
        // The "pick" placeholder is the add tile and stays last.
        Video pick = new Video();
        pick.setPath("pick");
        videoAdapter.add(pick);
    }

    /**
     * Reads the extras VideoFragment writes; the new video goes before the placeholder and is
     * previewed.
     */
    private void addVideo(@Nullable Intent data) {
        if (data != null) {
            Video video = new Video();
            video.setPath(data.getStringExtra("videoPath"));
            video.setDuration(data.getLongExtra("duration", 0));
            video.setName(data.getStringExtra("name"));
            video.setResolution(data.getStringExtra("resolution"));
            // Index getItemCount() - 1 is the placeholder's slot, so the new video lands just
            // before it: [A, pick] has count 2, and inserting at 1 gives [A, B, pick].
            videoAdapter.add(video, videoAdapter.getItemCount() - 1);
            showVideo(video);
        }
    }

    /**
     * Skips the placeholder, whose path is "pick" in any letter case.
     */
    private List<String> getVideoPaths() {
        List<String> paths = new ArrayList<>();
        List<Video> videos = videoAdapter.getData();
        for (Video video : videos) {
            if (!video.getPath().equalsIgnoreCase("pick")) {
                paths.add(video.getPath());
            }
        }
        return paths;
    }

    @Override
    public void onSubmit() {
        List<String> paths = getVideoPaths();
        // The placeholder is never counted, so a strip of [A, pick] yields one path and stops here
        // with a toast.
        if (paths.size() < 2) {
            ToastUtils.showShortToast("请至少选择两个视频");
            return;
        }
        // The first path in list order names the output file.
        presenter.composeVideo(paths, generateOutputPath(paths.get(0)), 1);
    }

    /**
     * Named after the first video; the counter is saved even if the job later fails.
     */
    @NonNull
    private String generateOutputPath(String firstPath) {
        // Example: a stored count of 4 becomes 5, and 5 is appended to the first video's base name
        // and written back before the path is built, so each submit gets a new number.
        int badge = PrefsManager.getInstance().getInt("mixing_badge_count");
        badge += 1;
        String videoName = FileUtils.getBaseName(firstPath) + badge;
        PrefsManager.getInstance().putInt("mixing_badge_count", badge);

        // Spaces are stripped from the base name plus counter only, not from mixingDir.
        return AppPaths.mixingDir + videoName.replaceAll(" ", "") + "_mix.mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is a video from SelectVideosActivity, and 5 with OK closes this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            addVideo(data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void showVideo(Video video) {
        playerView.setVideo(video.getPath(), video.getDuration());
    }

    @Override
    public void showConvertError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onDeleteClick(int position) {
        videoAdapter.remove(position);
    }

    @Override
    public void onAddClick() {
        SelectVideosActivity.start(this, 1);
    }

    @Override
    public void onPreviewClick(int position) {
        // The tapped tile's Video goes straight to the player.
        showVideo((Video) videoAdapter.getItem(position));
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
        // The player is released before super.onDestroy tears the activity down.
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
    }
}
