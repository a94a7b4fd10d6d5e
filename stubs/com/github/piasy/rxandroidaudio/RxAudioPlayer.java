// Stand-in for the piasy RxAndroidAudio library: plays one audio file at a time with
// android.media.MediaPlayer.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import java.io.IOException;

import io.reactivex.Observable;

/**
 * One shared player. A new play stops the previous one; the player is released when playback
 * ends or is stopped, and getMediaPlayer() is null then.
 */
public class RxAudioPlayer {
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    private MediaPlayer mediaPlayer;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Prepares and starts the file on subscription, emits true once it plays and completes when
     * it ends (never while looping); errors when it cannot be played.
     */
    public Observable<Boolean> play(final PlayConfig config) {
        return Observable.create(emitter -> {
            stopPlay();
            final MediaPlayer player = new MediaPlayer();
            synchronized (this) {
                mediaPlayer = player;
            }
            player.setOnCompletionListener(mp -> {
                release(mp);
                emitter.onComplete();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                release(mp);
                emitter.tryOnError(new IOException("MediaPlayer error " + what + ", " + extra));
                return true;
            });
            try {
                player.setDataSource(config.file.getAbsolutePath());
                player.setLooping(config.looping);
                player.setVolume(config.leftVolume, config.rightVolume);
                player.prepare();
                player.start();
            } catch (IOException | RuntimeException e) {
                release(player);
                throw e;
            }
            emitter.onNext(true);
        });
    }

    public synchronized void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /** Stops and releases the player; false when nothing was playing. */
    public synchronized boolean stopPlay() {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.stop();
        release(mediaPlayer);
        return true;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private synchronized void release(MediaPlayer player) {
        player.release();
        if (mediaPlayer == player) {
            mediaPlayer = null;
        }
    }
}
