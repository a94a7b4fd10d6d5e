/*
 * Turns a video into a GIF through the VideoEditor singleton. It extends BasePresenter rather than
 * BaseEditPresenter, so success only passes outputPath to showMessage and opens no detail screen;
 * errors go to showError. Monitoring starts before the job, and both the success and error
 * branches stop it.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.VideoListContract2.VideoListPresenter;
import com.misaza.editvideo.ui.videolist.VideoListContract2.VideoListView;

import io.reactivex.observers.DisposableObserver;

public class SaveVideoPresenter extends BasePresenter<VideoListView> implements VideoListPresenter{

    public SaveVideoPresenter(@NonNull VideoListView view) {
        super(view);
    }

    @Override
    public void videoToGif(String videoPath,final String outputPath, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is ignored; any onNext reports outputPath.
                onSuccess(b);
            }

            public void onSuccess(Boolean b) {
                stopNetworkMonitor();
                view.showMessage(outputPath);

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
        VideoEditor.getInstance().videoToGif(operation, videoPath, outputPath, ratio);
        // Added after the clear above, so only the latest conversion stays in subscriptions.
        subscriptions.add(operation);
    }
}
