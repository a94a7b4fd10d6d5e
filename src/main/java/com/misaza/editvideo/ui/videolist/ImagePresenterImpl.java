/*
 * Overlays an image watermark by handing every argument unchanged to the VideoEditor singleton. On
 * success it opens outputPath through openDetail, which needs an Activity context; failures reach
 * showError. Monitoring starts before the job, and both the success and error branches stop it.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.ImageContract.ImagePresenter;
import com.misaza.editvideo.ui.videolist.ImageContract.ImageView2;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that adds an image watermark and then opens the result in the detail screen.
 */
public class ImagePresenterImpl extends BaseEditPresenter<ImageView2> implements ImagePresenter{

    public ImagePresenterImpl(@NonNull ImageView2 view) {
        super(view);
    }

    @Override
    public void addWaterMark(String tempPath, final String outputPath, String logoPath, String scale, String overlay,
                          float startTime, float endTime, int ratio) {
        startMonitoring();
        // Emptied before the new observer is added, so a second call leaves only the newer
        // watermark job in subscriptions.
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // Any onNext, whatever its Boolean, counts as success.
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
        VideoEditor.getInstance().addWaterMark(operation, tempPath, outputPath, logoPath, scale, overlay,
                startTime, endTime, ratio);
        subscriptions.add(operation);
    }

}
