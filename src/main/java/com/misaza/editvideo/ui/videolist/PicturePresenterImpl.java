/*
 * Builds a video from a list of pictures, with musicPath as the soundtrack, through the
 * VideoEditor singleton. It then opens outputPath via openDetail, and any error message goes to
 * showError. Monitoring starts before the job and ends in both the success and error branches.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.PictureContract.PicturePresenter;
import com.misaza.editvideo.ui.videolist.PictureContract.PictureView;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class PicturePresenterImpl extends BaseEditPresenter<PictureView> implements PicturePresenter{

    public PicturePresenterImpl(@NonNull PictureView view) {
        super(view);
    }

    @Override
    public void addPictures(List<String> pictureList, String musicPath, final String outputPath, int ratio) {
        startMonitoring();
        // Emptied first, so only this slideshow job stays in subscriptions after the add below.
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is not inspected; any onNext is taken as success.
                onSuccess(b);
            }

            public void onSuccess(Boolean b) {
                stopNetworkMonitor();
                openDetail(outputPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopNetworkMonitor();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        };
        VideoEditor.getInstance().pictureToVideo(operation, pictureList, musicPath, outputPath, ratio);
        subscriptions.add(operation);
    }
}
