/*
 * Cuts a segment out of a video through the editor's cutVideo, forwarding all times and the ratio
 * unchanged. On success it opens outputPath via openDetail; failures go to showError. Monitoring
 * starts before the job and ends in both the success and error branches.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.TextContract.TextPresenter;
import com.misaza.editvideo.ui.videolist.TextContract.TextView2;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that cuts cutDuration from startPoint into outputPath, then opens it.
 */
public class TextPresenterImpl extends BaseEditPresenter<TextView2> implements TextPresenter{

    public TextPresenterImpl(@NonNull TextView2 view) {
        super(view);
    }

    @Override
    public void cutVideo(String inputPath, final String outputPath, long videoDuration, long startPoint,
                        long cutDuration, int ratio) {
        startMonitoring();
        // Emptied first, so a new cut leaves only its own observer in subscriptions.
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is not checked; reaching onNext opens the detail screen.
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
        VideoEditor.getInstance().cutVideo(operation, inputPath, outputPath, videoDuration, startPoint, cutDuration, ratio);
        subscriptions.add(operation);
    }
}
