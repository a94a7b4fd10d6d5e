/*
 * Lets the user pick a time range over a horizontal strip of video thumbnails and replays that
 * range in a loop on an attached ExoPlayer. setVideo builds a RangeSeekBar limited to at most 60
 * s, asks the presenter to extract thumbnails and starts playing from the left edge. Scrolling the
 * strip shifts the range by scrollOffsetMs, and dragging the bar moves its ends. A one-second poll
 * jumps back to leftProgress once playback passes rightProgress, while an animated marker sweeps
 * across the range. release stops the poll and the marker.
 */
package com.misaza.editvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.VideoEditAdapter;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.VideoEditInfo;
import com.misaza.editvideo.ui.videolist.EditInfoContract;
import com.misaza.editvideo.ui.videolist.EditInfoPresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.FormatUtils;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.util.ViewUtil;

import java.io.File;

public class PreviewCropPlayerView extends FrameLayout implements EditInfoContract.EditInfoView {
    private final String TAG = PreviewCropPlayerView.class.getSimpleName();
    private RecyclerView recyclerView;
    private ImageView ivPosition;
    private LinearLayout llSeekBar;
    private FrameLayout layoutBottom;
    private TextView tvStart, tvEnd;
    private SimpleExoPlayer exoPlayer;

    private String videoPath;
    private VideoEditAdapter videoEditAdapter;
    private EditInfoContract.EditInfoPresenter presenter;
    private ValueAnimator animator;
    private RangeSeekBar rangeSeekBar;
    private boolean isScrolling;

    /**
     * Width in pixels between the 35dp margins on each side (screen width minus 70dp); the seek
     * bar's range maps onto this width.
     */
    private int rangeWidth;
    private long duration;
    private int lastScrollX;
    private int touchSlop;
    /**
     * The selected range as absolute times in the video in ms, equal to the seek bar values plus
     * scrollOffsetMs.
     */
    private long leftProgress;
    private long rightProgress;
    /**
     * Time in ms of the part of the strip scrolled past its start, added to both seek bar values.
     */
    private long scrollOffsetMs = 0;
    private float averageMsPx;//每px代表的毫秒数
    private float averagePxMs;//每毫秒所占的px
    private boolean scrollTriggered;
    // Thumbnails to extract: aCount from setupRangeSeekBar, which the strip's width assumes.
    private int thumbnailCount;

    public PreviewCropPlayerView(Context context) {
        this(context, null);
    }

    public PreviewCropPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Until a player is set, seeks are skipped and the position reads as 0, so set one before
     * setVideo for playback to start.
     */
    public void setExoPlayer(SimpleExoPlayer exoPlayer){
        this.exoPlayer=exoPlayer;
    }

    public SimpleExoPlayer getExoPlayer(){
        return exoPlayer;
    }

    public PreviewCropPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root=LayoutInflater.from(context).inflate(R.layout.widget_preview_crop_player_view,this,true);
        recyclerView=root.findViewById(R.id.recycler_view);
        ivPosition=root.findViewById(R.id.iv_position);
        llSeekBar=root.findViewById(R.id.ll_seek_bar);
        layoutBottom=root.findViewById(R.id.layout_bottom);
        tvStart=root.findViewById(R.id.tv_start);
        tvEnd=root.findViewById(R.id.tv_end);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);



        // Each thumbnail is one tenth of the range width, so ten thumbnails fill it; e.g. a 1080
        // px screen at density 3 gives (1080 - 210) / 10 = 87 px.
        videoEditAdapter = new VideoEditAdapter(context,
                (ViewUtil.getScreenWidth(context) - ViewUtil.dpToPx(context, 70.0F)) / 10);
        recyclerView.setAdapter(videoEditAdapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 滚动进度监听
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d(TAG, "-------newState:>>>>>"+newState);
            if (newState==RecyclerView.SCROLL_STATE_IDLE){
                isScrolling=false;
            }else {
                isScrolling=true;
                if (scrollTriggered) {
                    pausePlayback();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isScrolling=false;
            int scrollX=getScrollXDistance();
            //每次滚动位移超过一定的值在更新视频位置
            if (Math.abs(lastScrollX - scrollX) < touchSlop) {
                scrollTriggered = false;
                return;
            }
            scrollTriggered = true;
            Log.d(TAG, "-------scrollX:>>>>>"+scrollX);
            // scrollX is the scrolled distance minus the 35dp start padding, so it equals -35dp
            // exactly at the start, where the offset resets and no seek is made.
            if (scrollX == -ViewUtil.dpToPx(getContext(), 35.0F)) {
                //滚动到开始位置
                scrollOffsetMs = 0;
                leftProgress = rangeSeekBar.getSelectedMinValue();
                rightProgress = rangeSeekBar.getSelectedMaxValue();
            } else {
                pausePlayback();
                isScrolling = true;
                // 35dp + scrollX is the number of pixels scrolled; e.g. a 120 s video over 870 px
                // has averageMsPx = 120000 / 1740 ≈ 69, so 174 px scrolled gives about 12000 ms.
                scrollOffsetMs = (long) (averageMsPx * (ViewUtil.dpToPx(getContext(), 35.0F) + scrollX));
                Log.d(TAG, "-------scrollPos:>>>>>"+scrollOffsetMs);
                leftProgress = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                Log.d(TAG, "-------leftProgress:>>>>>"+leftProgress);
                seekTo(leftProgress);
            }

            // The reference moves only after a change of at least touchSlop, so small scrolls add
            // up until they cross it.
            lastScrollX = scrollX;
        }
    };

    /**
     * Each seek also resumes playback and restarts the marker and the one-second check, so every
     * seek starts a fresh pass over the range.
     */
    private void seekTo(long time) {
        if (getExoPlayer()!=null){
            getExoPlayer().seekTo(time);
            getExoPlayer().setPlayWhenReady(true);
            startProgressUpdate();
        }

    }

    private void pausePlayback() {
        isScrolling=false;
        if (getExoPlayer()!=null&&getExoPlayer().getPlayWhenReady()){
            getExoPlayer().setPlayWhenReady(false);
        }
        if (ivPosition.getVisibility()==VISIBLE){
            ivPosition.setVisibility(GONE);
        }
        ivPosition.clearAnimation();
        if (animator!=null&&animator.isRunning()){
            animator.cancel();
        }
    }

    private Handler handler = new Handler();
    /**
     * Checks the playhead and reposts itself every 1000 ms until release removes the handler's
     * callbacks; pausePlayback leaves it running.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            onProgressUpdate();
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    private void startProgressUpdate() {
        ivPosition.clearAnimation();
        if (animator!=null&&animator.isRunning()){
            animator.cancel();
        }
        runIndicatorAnimation();
        // Removing before posting keeps repeated seekTo calls from stacking several polling loops.
        // The first poll waits a second, so a seek to rightProgress shows that frame first.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);

    }

    private void onProgressUpdate() {
        long currentPosition = getCurrentPosition();
        Log.d(TAG, "----onProgressUpdate-cp---->>>>>>>"+currentPosition);
        // Because the check runs once a second, playback can run past rightProgress by up to about
        // a second before it jumps back.
        if (currentPosition >= rightProgress) {
            seekTo((int) leftProgress);
            ivPosition.clearAnimation();
            if (animator!=null&&animator.isRunning()){
                animator.cancel();
            }
            runIndicatorAnimation();
        }
    }

    /**
     * Derives the pixels scrolled from the first visible item, taking every thumbnail to be as
     * wide as that item. The first item's 35dp offset is already in its getLeft, so the result is
     * the scrolled distance minus 35dp. At least one item must be laid out.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * Order matters: rangeWidth must be set before setupRangeSeekBar reads it, and that method
     * sets thumbnailCount and resets leftProgress to 0 before the thumbnails load and the first
     * seek.
     */
    public void setVideo(String path, long duration){
        videoPath=path;
        this.duration=duration;
        rangeWidth = ViewUtil.getScreenWidth(getContext()) - ViewUtil.dpToPx(getContext(), 70.0F);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        tvStart.setText(FormatUtils.formatDuration(0L));
        tvEnd.setText(FormatUtils.formatDuration(this.duration));

        setupRangeSeekBar();
        loadThumbnails();
        seekTo(leftProgress);
    }




    private void loadThumbnails() {
        // The new presenter is not kept here; the next lines use the presenter field, which
        // setPresenter fills.
        new EditInfoPresenterImpl(this);
        int thumbWidth = (ViewUtil.getScreenWidth(getContext()) - ViewUtil.dpToPx(getContext(), 70.0F)) / 10;
        int thumbHeight = ViewUtil.dpToPx(getContext(), 55.0F);
        // Extracts one frame per thumbnail across the whole video from 0 ms; each frame is 55dp
        // tall and one tenth of the range width.
        presenter.extractEditFrames(videoPath,0L, duration, thumbnailCount, thumbWidth, thumbHeight);
    }

    private void setupRangeSeekBar() {
        int averageWidth = rangeWidth;
        // Ten thumbnails per 60 s, truncated: up to 60 s gives 10, 150 s gives 25 (strip width 870
        // / 10 * 25 = 2175 px), and 65 s gives 10.
        int aCount = 10;
        boolean outTime = false;
        if (duration  > 60000L) {
            aCount=(int)(duration*1.0f / 60000.0f * 10.0f);
            outTime = true;
            averageWidth = rangeWidth / 10 * aCount;
        }
        thumbnailCount = aCount;
        // Each call adds another decoration; passing aCount as spanCount pads the last thumbnail
        // on the right when there are more than 10.
        recyclerView.addItemDecoration(new EditSpacingItemDecoration(ViewUtil.dpToPx(getContext(), 35.0F), aCount));


        // The bar spans at most 60 s, one screen of thumbnails; later parts of longer videos are
        // reached by scrolling.
        if (outTime) {
            rangeSeekBar=new RangeSeekBar(getContext(),0L, 60000L);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(60000L);

        } else {
            rangeSeekBar=new RangeSeekBar(getContext(),0L, duration);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(duration);
        }
        rangeSeekBar.setMin_cut_time(3000L);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarListener);

        llSeekBar.addView(rangeSeekBar);
        Log.d(TAG, "-------thumbnailsCount--->>>>"+aCount);
        averageMsPx = duration*1.0f / averageWidth * 1.0f;
        Log.d(TAG, "-------rangeWidth--->>>>"+averageWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>"+duration);
        Log.d(TAG, "-------averageMsPx--->>>>"+averageMsPx);
        leftProgress = 0;
        if (outTime) {
            rightProgress = 60000L;
        } else {
            rightProgress = duration;
        }
        // Pixels per ms within the visible range, fixed at setup; e.g. 870 px over 60000 ms gives
        // 0.0145.
        averagePxMs = (rangeWidth * 1.0f / (rightProgress - leftProgress));
        Log.d(TAG, "------averagePxMs----:>>>>>"+averagePxMs);


    }
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeSeekBarListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            Log.d(TAG, "-----minValue----->>>>>>"+minValue);
            Log.d(TAG, "-----maxValue----->>>>>>"+maxValue);
            // Bar values are relative to the visible part of the strip, and the scroll offset
            // turns them into times in the video.
            leftProgress = minValue + scrollOffsetMs;
            rightProgress = maxValue + scrollOffsetMs;
            Log.d(TAG, "-----leftProgress----->>>>>>"+leftProgress);
            Log.d(TAG, "-----rightProgress----->>>>>>"+rightProgress);
            tvStart.setText(FormatUtils.formatDuration(leftProgress));
            tvEnd.setText(FormatUtils.formatDuration(rightProgress));
            // Touching a thumb pauses playback, dragging shows the frame at the moved edge, and
            // releasing restarts the loop from leftProgress.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "-----ACTION_DOWN---->>>>>>");
                    isScrolling = false;
                    pausePlayback();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    isScrolling = false;
                    seekTo(leftProgress);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    isScrolling = true;
                    seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ?
                            leftProgress : rightProgress);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These return the absolute start and end of the chosen range in ms, including any scroll
     * offset.
     */
    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }


    /**
     * Moves the marker's left margin linearly from leftProgress's pixel to rightProgress's pixel
     * over right - left ms, matching playback speed. Each position is 35dp plus the time from the
     * scrolled start times averagePxMs; e.g. 10000 ms with no scroll at density 3 gives 105 + 145
     * = 250 px.
     */
    private void runIndicatorAnimation() {

        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>"+getCurrentPosition());
        if (ivPosition.getVisibility()==GONE){
            ivPosition.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPosition.getLayoutParams();
        animator = ValueAnimator.ofInt((int) (ViewUtil.dpToPx(getContext(), 35.0F) + (leftProgress - scrollOffsetMs) * averagePxMs),
                (int) (ViewUtil.dpToPx(getContext(), 35.0F) + (rightProgress - scrollOffsetMs) * averagePxMs))
                .setDuration((rightProgress - scrollOffsetMs) - (leftProgress - scrollOffsetMs));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            updateIndicatorMargin(params, animation);
        });
        animator.start();
    }

    private void updateIndicatorMargin(FrameLayout.LayoutParams params, ValueAnimator animation) {
        params.leftMargin = (int) animation.getAnimatedValue();
        ivPosition.setLayoutParams(params);
    }

    private long getCurrentPosition() {
        if (getExoPlayer()!=null){
            return getExoPlayer().getCurrentPosition();
        }
        return 0;
    }

    /**
     * Stops the poll and the marker and detaches the scroll listener, then empties the thumbnail
     * directory; the player set through setExoPlayer is left alone.
     */
    public void release(){
        handler.removeCallbacksAndMessages(null);
        if (animator!=null){
            animator.cancel();
        }
        if (recyclerView!=null){
            recyclerView.removeOnScrollListener(scrollListener);
        }
        FileUtils.clearDirectory(new File(AppPaths.pictureThumbDir),false);
    }

    @Override
    public void showFrame(VideoEditInfo editInfo) {
        videoEditAdapter.addItem(editInfo);
    }

    /**
     * A new load empties the strip before frames are appended through showFrame.
     */
    @Override
    public void showLoading() {
        videoEditAdapter.clearItems();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void setPresenter(EditInfoContract.EditInfoPresenter presenter) {
        this.presenter=presenter;
    }
}
