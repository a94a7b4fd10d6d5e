/*
 * Changes a video's playback speed through the VideoEditor singleton. On success it opens
 * outputPath through openDetail; on error the message goes to showError. Monitoring begins before
 * the job, and both the success and error branches stop it.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.FilterContract.FilterPresenter;
import com.misaza.editvideo.ui.videolist.FilterContract.FilterView;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that changes the video and audio speed, then opens the result.
 */
public class FilterPresenterImpl extends BaseEditPresenter<FilterView> implements FilterPresenter{

    public FilterPresenterImpl(@NonNull FilterView view) {
        super(view);
    }


    @Override
    public void changeSpeed(final String inputPath, final String outputPath, float videoSpeed, float audioSpeed, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is not checked: any onNext takes the success path.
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
        VideoEditor.getInstance().changeSpeed(operation, inputPath, outputPath, videoSpeed, audioSpeed, ratio);
        // Added after the clear above, so subscriptions holds only this run.
        subscriptions.add(operation);
    }
}
