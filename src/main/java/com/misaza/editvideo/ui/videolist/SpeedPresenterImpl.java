/*
 * Compresses a video by passing compression and ratio unchanged to the editor's compressVideo. On
 * success it opens outputPath through openDetail; on failure the message goes to showError.
 * Monitoring starts before the job, and both the success and error branches stop it.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.SpeedContract.SpeedPresenter;
import com.misaza.editvideo.ui.videolist.SpeedContract.SpeedView;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that re-encodes a video at the chosen compression, then opens the result.
 */
public class SpeedPresenterImpl extends BaseEditPresenter<SpeedView> implements SpeedPresenter{

    public SpeedPresenterImpl(@NonNull SpeedView view) {
        super(view);
    }

    @Override
    public void compressVideo(String inputPath, final String outputPath, float compression, int ratio) {
        startMonitoring();
        // Emptied before this job's observer is added, so that observer is the only one held
        // afterwards.
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is not examined; any onNext runs the success path.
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
        // Uses the first argument, inputPath, as the source file.
        VideoEditor.getInstance().compressVideo(operation, inputPath, outputPath, compression,
                ratio);
        subscriptions.add(operation);
    }

}
