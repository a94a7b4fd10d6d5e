/*
 * Crops a video by calling the editor's resizeVideo with the crop size and ratio. On success it
 * opens outputPath through openDetail; otherwise it passes the error message to showError.
 * Monitoring begins before the editor call and is stopped in both the success and error branches.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.MusicContract.MusicPresenter;
import com.misaza.editvideo.ui.videolist.MusicContract.MusicView;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that crops a video to the given crop size, then opens the result.
 */
public class MusicPresenterImpl extends BaseEditPresenter<MusicView> implements MusicPresenter{

    public MusicPresenterImpl(@NonNull MusicView view) {
        super(view);
    }

    @Override
    public void cropVideo(String videoPath, final String outputPath, String cropSize, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean result is ignored: reaching onNext at all means the crop is treated
                // as done.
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
        VideoEditor.getInstance().resizeVideo(operation, videoPath, outputPath, cropSize, ratio);
        // Registered after the editor call, so the clear above cannot drop it.
        subscriptions.add(operation);
    }
}
