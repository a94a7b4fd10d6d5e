package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.ffmpeg.MediaLoader;
import com.misaza.editvideo.ui.videolist.PictureListContract.PictureListPresenter;
import com.misaza.editvideo.ui.videolist.PictureListContract.PictureListView;

import java.util.List;

import a.a.b.b_2;
import a.a.l;
import a.a.s;

/**
 * 图片列表Presenter
 */
public class PictureListPresenterImpl extends BasePresenter<PictureListView> implements PictureListPresenter {


    /**
     * Loads local pictures in the background and delivers them on the main thread.
     */
    public PictureListPresenterImpl(@NonNull PictureListView view) {
        super(view);
    }

    @Override
    public void loadPictures(boolean forceLoad, boolean sortDescByDate) {
        // The loader must already exist, since requireInstance is used.
        l<List<Picture>> loadVideo = MediaLoader.requireInstance().getLocalPictures(forceLoad, sortDescByDate);
        loadVideo.subscribeOn(a.a.i.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new s<List<Picture>>() {
                    @Override
                    public void onSubscribe(b_2 disposable) {
                        // The subscription is kept with the presenter's subscriptions from the
                        // start, so it can be released before the load ends.
                        subscriptions.a(disposable);
                    }

                    @Override
                    public void onNext(List<Picture> pictures) {
                        onSuccess(pictures);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the view gets only the message, which may be null.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(List<Picture> videos) {
                        view.showPictures(videos);
                    }
                });
    }
}
