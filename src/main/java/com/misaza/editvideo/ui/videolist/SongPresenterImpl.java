/*
 * Loads the local songs from the MediaLoader instance and hands them to the view. The Observable
 * is obtained on the calling thread, subscribed on the io scheduler and observed on the main
 * thread. Each list goes to showSongs, and an error goes to showError.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.ffmpeg.MediaLoader;
import com.misaza.editvideo.ui.videolist.SongContract.SongPresenter;
import com.misaza.editvideo.ui.videolist.SongContract.SongView;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

public class SongPresenterImpl extends BasePresenter<SongView> implements SongPresenter {

    public SongPresenterImpl(@NonNull SongView view) {
        super(view);
    }

    @Override
    public void loadSongs() {
        // getLocalSongs is called on the caller's thread; only subscription work moves to the io
        // scheduler.
        Observable<List<Song>> localSongs = MediaLoader.requireInstance().getLocalSongs();
        localSongs.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Song>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Nothing clears subscriptions here, so repeated loadSongs calls each add
                        // their own disposable.
                        subscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(List<Song> values) {
                        onSuccess(values);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(e.getMessage());
                    }

                    // onComplete does nothing, so the view gets no separate end signal.
                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(List<Song> songs) {
                        view.showSongs(songs);
                    }
                });
    }
}
