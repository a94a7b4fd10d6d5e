/*
 * Presenter for the video list that asks MediaLoader for local videos with a given sort type on an
 * IO thread and hands each emitted list to the view on the main thread. Each subscription's
 * Disposable goes into the inherited subscriptions collection, and a failure reaches the view as
 * its message string.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ffmpeg.MediaLoader;

import java.util.List;

public class VideoListPresenterImpl extends BasePresenter<VideoListContract.VideoListView>
        implements VideoListContract.VideoListPresenter {
    public VideoListPresenterImpl(@NonNull VideoListContract.VideoListView view) {
        super(view);
    }

    @Override
    public void loadVideos(int sortType) {
        // The sort type is handed to the loader, and whatever list it emits replaces what the view
        // shows.
        MediaLoader.requireInstance().getLocalVideos(sortType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Putting the Disposable in the shared subscriptions collection leaves it
                        // where BasePresenter can reach it.
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so each emission is cast to
                        // List<Video>; an emission of any other type would fail here with a
                        // ClassCastException.
                        showVideos((List<Video>) o);
                    }

                    public void showVideos(List<Video> videos) {
                        view.showVideos(videos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // getMessage can return null, and the view then receives null.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
