package com.misaza.editvideo.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;

/**
 * Wraps ExoPlayer's PlayerView (default FIT resize mode, so the video surface is aspect-fitted and
 * centred) and the SimpleExoPlayer it shows. Once the player knows the video size and the surface
 * has been laid out at it, the preview listener gets the shown size and the surface's offset.
 */
public class VideoPlayerView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private PlayerView playerView;
    private SimpleExoPlayer exoPlayer;
    private OnVideoPreviewListener onVideoPreviewListener;

    private int videoWidth, videoHeight;
    // The last reported surface frame; a zero width means not reported yet for this video size.
    private int previewWidth, previewHeight, previewLeft, previewTop;

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        exoPlayer.addListener(playerListener);
        playerView.setPlayer(exoPlayer);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoSize.width != videoWidth || videoSize.height != videoHeight) {
                videoWidth = videoSize.width;
                videoHeight = videoSize.height;
                previewWidth = 0;
                // PlayerView refits its surface to the new aspect ratio in the next layout pass,
                // which then reports the preview.
                requestLayout();
            }
        }
    };

    @Override
    public void onGlobalLayout() {
        View surface = playerView.getVideoSurfaceView();
        if (onVideoPreviewListener == null || videoWidth == 0 || surface == null || surface.getWidth() == 0) {
            return;
        }
        int left = 0;
        int top = 0;
        for (View v = surface; v != playerView; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        int width = surface.getWidth();
        int height = surface.getHeight();
        if (width == previewWidth && height == previewHeight && left == previewLeft && top == previewTop) {
            return;
        }
        boolean first = previewWidth == 0;
        previewWidth = width;
        previewHeight = height;
        previewLeft = left;
        previewTop = top;
        if (first) {
            onVideoPreviewListener.onPreviewReady(width, height, videoWidth, videoHeight);
        }
        onVideoPreviewListener.onPreviewResized(width, height, left, top);
    }

    /**
     * Plays the file at once. The duration is not needed, the player reads it from the file.
     */
    public void setVideo(String path, long durationMs) {
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setLoop(boolean loop) {
        exoPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    public void resume() {
        exoPlayer.setPlayWhenReady(true);
    }

    public void release() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        exoPlayer.removeListener(playerListener);
        exoPlayer.release();
    }

    public void setOnVideoPreviewListener(OnVideoPreviewListener onVideoPreviewListener) {
        this.onVideoPreviewListener = onVideoPreviewListener;
    }

    /**
     * Sizes in pixels: preview is the surface as shown, video the video's own resolution.
     */
    public interface OnVideoPreviewListener {
        void onPreviewReady(int previewWidth, int previewHeight, int videoWidth, int videoHeight);

        /**
         * The surface's shown size and its offset inside the PlayerView.
         */
        void onPreviewResized(int width, int height, int left, int top);
    }

    /**
     * Marker implemented by screens that play a video; it has no callbacks.
     */
    public interface OnPlaybackListener {
    }
}
