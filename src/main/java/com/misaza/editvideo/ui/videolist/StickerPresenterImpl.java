/*
 * Removes a logo in logoArea from a video with the editor's removeWaterMark. When the editor
 * emits, it opens outputPath through openDetail; errors go to showError. Monitoring starts before
 * the job, and both the success and error branches stop it.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.StickerContract.StickerPresenter;
import com.misaza.editvideo.ui.videolist.StickerContract.StickerView2;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that removes the logo in logoArea from a video, then opens the result.
 */
public class StickerPresenterImpl extends BaseEditPresenter<StickerView2> implements StickerPresenter{

    public StickerPresenterImpl(@NonNull StickerView2 view) {
        super(view);
    }


    @Override
    public void removeWaterMark(String inputPath, String outputPath, String logoArea, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // Any onNext, true or false, is treated as success.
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
        VideoEditor.getInstance().removeWaterMark(operation, inputPath, outputPath, logoArea, ratio);
        // Added after the clear, so only this removal is held.
        subscriptions.add(operation);
    }
}
