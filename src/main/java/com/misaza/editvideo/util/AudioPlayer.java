/*
 * Plays one audio file with RxAudioPlayer and reports its length, position and end to a
 * PlayerListener. play decodes the path, checks that the file exists and starts playback on an I/O
 * thread, with results delivered on the main thread. Once playback starts, onNext reports the
 * duration and starts a 500 ms timer that polls the MediaPlayer position. The timer's Disposable
 * is shared by both subscriptions and by pause and stop, and it is disposed on completion, pause
 * or stop. The playing flag decides whether pause and stop act.
 */
package com.misaza.editvideo.util;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
    private static final String TAG = AudioPlayer.class.getSimpleName();

    private final com.github.piasy.rxandroidaudio.RxAudioPlayer player = com.github.piasy.rxandroidaudio.RxAudioPlayer.getInstance();

    /**
     * Subscription of the current progress timer; each startProgressTimer call replaces it.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Set true as soon as play hands off the request, before playback has really started; stop and
     * playback errors clear it.
     */
    private boolean playing;
    private PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false only when the decoded path does not exist. true means playback was requested,
     * and later failures arrive through onComplete.
     */
    public boolean play(String filePath) {
        Log.d(TAG, "playAudio --> filePath = " + filePath);
        FileLogger.log("playAudio --> filePath = " + filePath);
        // Paths may arrive percent-encoded, e.g. "my%20song.mp3" becomes "my song.mp3".
        final String path = Uri.decode(filePath);
        if (!FileUtils.exists(path)) {
            return false;
        }
        Log.d(TAG, "playAudio --> 准备开始播放歌曲 = " + path);
        //创建请求对象播放
        final com.github.piasy.rxandroidaudio.PlayConfig request = com.github.piasy.rxandroidaudio.PlayConfig.file(new File(path)).looping(false).leftVolume(1f).rightVolume(1f).build();

        player.play(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                Log.d(TAG, "playAudio --> 开始播放歌曲 = " + path);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (listener != null) {
                    listener.onDurationChanged(player.getMediaPlayer().getDuration());
                }
                startProgressTimer();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed playback ends like a finished one.
                playing = false;
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onComplete() {
                // Ends the progress timer so no position is polled after playback has finished.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        playing = true;
        return true;
    }

    private void startProgressTimer() {
        // Disposing the old timer first keeps a single poll running if onNext fires again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Emits at once and then every 500 ms, e.g. at 0, 500 and 1000 ms; each tick reads the
        // current position in milliseconds.
        io.reactivex.Observable.interval(0, 500, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Ticks are skipped while RxAudioPlayer holds no MediaPlayer.
                if (listener != null && player.getMediaPlayer() != null) {
                    listener.onProgress(player.getMediaPlayer().getCurrentPosition());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void pause() {
        // Pausing stops the timer but leaves playing true, so a later stop still runs.
        if (player != null && playing && player.getMediaPlayer() != null) {
            player.pause();
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    public void stop() {
        if (player != null && playing) {
            if (disposable != null) {
                disposable.dispose();
            }
            player.stopPlay();
            playing = false;
        }
    }

    public interface PlayerListener {
        void onDurationChanged(int duration);

        void onProgress(int progress);

        void onComplete();
    }
}
