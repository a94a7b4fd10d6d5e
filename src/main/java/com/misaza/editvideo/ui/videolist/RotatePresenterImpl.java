/*
 * Rotates a video with the editor's transposeVideo. On success it opens outputPath through
 * openDetail; failures pass their message to showError. Monitoring starts before the job and is
 * stopped on both the success and error paths.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.RotateContract.RotatePresenter;
import com.misaza.editvideo.ui.videolist.RotateContract.RotateView;

import io.reactivex.observers.DisposableObserver;

public class RotatePresenterImpl extends BaseEditPresenter<RotateView> implements RotatePresenter{

    public RotatePresenterImpl(@NonNull RotateView view) {
        super(view);
    }

    @Override
    public void rotateVideo(String inputPath, final String outputPath, int transposeValue, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // Any onNext value leads to openDetail; the Boolean is not checked.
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
        // transposeValue is passed on unchecked.
        VideoEditor.getInstance().transposeVideo(operation, inputPath, outputPath, transposeValue, ratio);
        // Added after the clear, so only this rotation is held.
        subscriptions.add(operation);
    }
}
