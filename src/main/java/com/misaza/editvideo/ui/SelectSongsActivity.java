/*
 * Shows the presenter's song list in a pull-to-refresh RecyclerView, lets each row preview its
 * song through one shared AudioPlayer, and returns the tapped song to the caller. playingPosition
 * and playingItemView mark the row currently playing, and the player listener forwards duration,
 * progress and completion to that row. Reloads, errors and activity pauses stop playback first.
 * Tapping a row sets RESULT_OK with the song's path under "videoPath", its duration and "name",
 * then finishes.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.SongAdapter;
import com.misaza.editvideo.base.BaseToolbarPresenterActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.ui.videolist.SongContract;
import com.misaza.editvideo.ui.videolist.SongPresenterImpl;
import com.misaza.editvideo.util.AudioPlayer;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.List;

/**
 * 声音选择
 */
public class SelectSongsActivity extends BaseToolbarPresenterActivity
    implements SwipeRefreshLayout.OnRefreshListener, SongContract.SongView {
  // 列表
  private KmRecyclerView recyclerView;
  // 下拉刷新
  private SwipeRefreshLayout refreshLayout;
  // 适配器
  private SongAdapter songAdapter;
  // 音乐播放器
  private AudioPlayer audioPlayer;
  /**
   * -1 means no row has started playing yet; it is not cleared when playback stops.
   */
  private int playingPosition = -1;
  /**
   * The row view that receives player callbacks; null until the first successful play, so each
   * callback checks it.
   */
  private SongItemView playingItemView;
  private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
    @Override public void onDurationChanged(int duration) {
      if (playingItemView != null) {
        playingItemView.setDurationMax(duration);
      }
    }

    @Override public void onProgress(int position) {
      if (playingItemView != null) {
        playingItemView.updateProgress(position);
      }
    }

    @Override public void onComplete() {
      if (playingItemView != null) {
        playingItemView.reset();
      }
    }
  };

  /**
   * A null song does nothing and the screen stays open; the result keys match what
   * SongPhotosActivity.loadSong reads.
   */
  private void onSongSelected(Song song, int position) {
    if (song != null) {
      Intent data = new Intent();
      data.putExtra("videoPath", song.getPath());
      data.putExtra("duration", song.getDuration());
      data.putExtra("name", song.getDisplayName());
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_select_song;
  }

  @Override protected Presenter createPresenter() {
    return newPresenter();
  }

  public static void start(Activity activity, int request) {
    Intent intent = new Intent(activity, SelectSongsActivity.class);
    activity.startActivityForResult(intent, request);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    // onRefresh is called directly, and SwipeRefreshLayout shows no spinner for a call made in
    // code, hence the explicit setRefreshing(true); showSongs or showError turns it off.
    onRefresh();
    refreshLayout.setRefreshing(true);
  }

  private void initViews() {
    recyclerView = findViewById(R.id.recycler_view);
    refreshLayout = findViewById(R.id.swipe_refresh_layout);

    audioPlayer = new AudioPlayer();
    audioPlayer.setListener(playerListener);
    songAdapter = new SongAdapter(this, itemPlayListener, itemClickListener);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(songAdapter);
    refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
    refreshLayout.setOnRefreshListener(this);
  }

  protected SongPresenterImpl newPresenter() {
    return new SongPresenterImpl(this);
  }

  @Override public void showSongs(List<Song> songs) {
    // Playback stops before the rows are replaced, since the held row view may be rebound to
    // another song.
    stopPlayback();
    refreshLayout.setRefreshing(false);
    // Clearing first makes a refresh replace the list rather than append to it.
    songAdapter.clear();
    songAdapter.addAll(songs);
  }

  @Override public void showError(String error) {
    stopPlayback();
    refreshLayout.setRefreshing(false);
    ToastUtils.showShortToast(error);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    setResult(RESULT_CANCELED);
  }

  @Override public void onRefresh() {
    ((SongContract.SongPresenter) presenter).loadSongs();
  }

  private SongItemView.OnPlayAudioListener itemPlayListener = new SongItemView.OnPlayAudioListener() {
    @Override public void onPlay(Song song, int position) {
      // 停掉之前正在播放的声音
      if (playingPosition != -1 && playingPosition != position && playingItemView != null) {
        playingItemView.reset();
      }
      // Returns null when the row is not laid out, in which case nothing plays but the position is
      // still recorded.
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
      if (holder != null) {
        playingItemView = (SongItemView) holder.itemView;
        playingItemView.updatePlayState(position);
        // 播放音乐
        audioPlayer.play(song.getPath());
      }
      playingPosition = position;
      songAdapter.setPlayingPosition(playingPosition);
    }

    @Override public void onPause(Song song, int position) {
      // Pause taps from any row other than the playing one are ignored; the adapter's playing
      // position becomes -1 while playingPosition keeps its value.
      if (playingPosition == position && audioPlayer != null) {
        songAdapter.setPlayingPosition(-1);
        audioPlayer.pause();
      }
    }
  };

  private SongItemView.OnItemClickListener itemClickListener = (song, position) -> {
    onSongSelected(song, position);
  };

  @Override public void onPause() {
    super.onPause();
    stopPlayback();
  }

  /**
   * Pauses rather than stops, so the player stays usable for the next row; only onDestroy calls
   * stop.
   */
  private void stopPlayback() {
    if (audioPlayer != null) {
      audioPlayer.pause();
    }
    if (playingItemView != null) {
      playingItemView.reset();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (audioPlayer != null) {
      audioPlayer.stop();
    }
  }
}
