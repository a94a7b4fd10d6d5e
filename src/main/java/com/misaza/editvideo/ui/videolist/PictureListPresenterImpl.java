/*
 * Loads the picture list from the MediaLoader instance and shows it. The Observable is fetched on
 * the calling thread, subscribed on the io scheduler and delivered on the main thread. Each
 * emitted list goes to showPictures, and an error goes to showError.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.ffmpeg.MediaLoader;
import com.misaza.editvideo.ui.videolist.PictureListContract.PictureListPresenter;
import com.misaza.editvideo.ui.videolist.PictureListContract.PictureListView;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 图片列表Presenter
 */
public class PictureListPresenterImpl extends BasePresenter<PictureListView> implements PictureListPresenter {


    public PictureListPresenterImpl(@NonNull PictureListView view) {
        super(view);
    }

    @Override
    public void loadPictures(boolean showGif, boolean isDefaultStickers) {
        // getLocalPictures itself runs on the caller's thread; only the work done at subscription
        // moves to the io scheduler.
        Observable<List<Picture>> localPictures = MediaLoader.requireInstance().getLocalPictures(showGif, isDefaultStickers);
        localPictures.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Picture>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // subscriptions is not emptied here, so each call to loadPictures adds
                        // another disposable alongside any earlier ones.
                        subscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(List<Picture> pictures) {
                        // Every emitted list is passed through whole, so several emissions reach
                        // showPictures several times.
                        onSuccess(pictures);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(List<Picture> pictures) {
                        view.showPictures(pictures);
                    }
                });
    }
}
