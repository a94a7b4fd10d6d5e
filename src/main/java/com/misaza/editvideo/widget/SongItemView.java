/*
 * A song list row that shows a song's title, elapsed and total time and a read-only progress bar,
 * and turns taps into listener callbacks. bind stores the song and its position and resets the
 * time and bar display. The icon tap flips a local playing flag and reports onPlay or onPause,
 * while the add button reports onItemClick with the same song and position. Outside code drives
 * the playback display through updatePlayState, updateProgress, setDurationMax and reset, and
 * updatePlayState also sets the playing flag that the next icon tap reads.
 */
package com.misaza.editvideo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.util.FormatUtils;

public class SongItemView extends FrameLayout implements ItemBinder<Song> {

    private TextView titleView;
    private AppCompatImageView iconView;
    private AppCompatTextView startTimeView;
    private AppCompatSeekBar progressView;
    private AppCompatTextView endTimeView;
    private OnItemClickListener itemClickListener;
    /**
     * Decides whether the next icon tap pauses or plays; icon taps, updatePlayState and reset all
     * change it.
     */
    private boolean playing;
    protected Song currentSong;
    /**
     * -1 marks a row that has not been bound, and the position >= 0 check in updatePlayState keeps
     * such a row from ever showing pause.
     */
    protected int position = -1;
    protected OnPlayAudioListener playAudioListener;

    public interface OnItemClickListener {

        void onItemClick(Song song, int position);
    }

    public interface OnPlayAudioListener {

        void onPlay(Song song, int position);

        void onPause(Song song, int position);
    }

    public SongItemView(Context context) {
        this(context, null);
    }

    public SongItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song, this, true);
        titleView = view.findViewById(R.id.tv_title);
        iconView = view.findViewById(R.id.iv_icon);
        startTimeView = view.findViewById(R.id.tv_start_time);
        progressView = view.findViewById(R.id.progress_horizontal);
        endTimeView = view.findViewById(R.id.tv_end_time);

        // Disabling the bar stops the user from dragging it, so it only moves through
        // updateProgress and reset.
        progressView.setEnabled(false);
        iconView.setOnClickListener(this::onIconClick);
        findViewById(R.id.tv_add).setOnClickListener(this::onAddClick);
    }

    private void onIconClick(View view) {
        // Taps do nothing until a non-null song is bound.
        if (currentSong != null) {
            if (playing) {
                stopPlaying();
            } else {
                startPlaying();
            }
        }
    }

    private void onAddClick(View view) {
        if (itemClickListener != null) {
            // If the row was never bound, the listener receives a null song and position -1.
            itemClickListener.onItemClick(currentSong, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPlayAudioListener(OnPlayAudioListener playAudioListener) {
        this.playAudioListener = playAudioListener;
    }

    @Override
    public void bind(Song song, int position) {
        this.position = position;
        currentSong = song;
        // With a null song only position and currentSong change, so the title and times from the
        // previous bind stay on screen.
        if (song != null) {
            titleView.setText(song.getDisplayName());
            startTimeView.setText(FormatUtils.formatDuration(0L));
            endTimeView.setText(FormatUtils.formatDuration((long) song.getDuration()));
            progressView.setProgress(0);
            // The bar's range is the song's duration, so values passed to updateProgress must use
            // the same unit as getDuration.
            progressView.setMax(song.getDuration());
        }
    }

    /**
     * For a row bound at 3, updatePlayState(3) shows pause and sets playing, while
     * updatePlayState(5) or updatePlayState(-1) shows play and clears it.
     */
    public void updatePlayState(int position) {
        if (this.position == position && position >= 0) {
            playing = true;
            iconView.setImageResource(R.mipmap.ic_item_pause);
        } else {
            playing = false;
            iconView.setImageResource(R.mipmap.ic_item_play);
        }

    }

    private void startPlaying() {
        // The icon switches before the listener runs, and the listener alone decides whether audio
        // actually starts.
        playing = true;
        iconView.setImageResource(R.mipmap.ic_item_pause);
        if (playAudioListener != null) {
            playAudioListener.onPlay(currentSong, position);
        }
    }

    private void stopPlaying() {
        playing = false;
        iconView.setImageResource(R.mipmap.ic_item_play);
        if (playAudioListener != null) {
            playAudioListener.onPause(currentSong, position);
        }
    }

    /**
     * The end time and bar maximum are left as they were, so the total duration stays visible
     * after a reset.
     */
    public void reset() {
        playing = false;
        iconView.setImageResource(R.mipmap.ic_item_play);
        progressView.setProgress(0);
        startTimeView.setText(FormatUtils.formatDuration(0L));
    }

    public void updateProgress(int progress) {
        // The same value sets both the elapsed-time text and the bar, and the bar clamps any value
        // above the maximum set by bind or setDurationMax.
        startTimeView.setText(FormatUtils.formatDuration((long) progress));
        progressView.setProgress(progress);
    }

    public void setDurationMax(int max) {
        progressView.setMax(max);
    }
}
