/*
 * Runs the merge screen's two jobs on the VideoEditor singleton: converting one video's format and
 * joining several videos into one. Each method follows the same steps. It starts monitoring,
 * empties subscriptions, builds a DisposableObserver, hands it to the editor and then adds it to
 * subscriptions, so only the latest job is held there, whichever method started it. Every success
 * and error branch calls stopNetworkMonitor to end the monitoring its method began.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.videolist.CoverContract.CoverPresenter;
import com.misaza.editvideo.ui.videolist.CoverContract.CoverView;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class CoverPresenterImpl extends BaseEditPresenter<CoverView> implements CoverPresenter {

    public CoverPresenterImpl(@NonNull CoverView view) {
        super(view);
    }

    @Override
    public void updateVideoPath(final Video video, final String outputPath) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                onSuccess(b);
            }

            public void onSuccess(Boolean b) {
                stopNetworkMonitor();
                // setPath changes the caller's Video object in place, so any later read of it sees
                // outputPath, and showVideo receives that same instance.
                video.setPath(outputPath);
                view.showVideo(video);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopNetworkMonitor();
                // Conversion errors go to showConvertError, kept apart from composition errors.
                view.showConvertError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        };
        VideoEditor.getInstance().convertFormat(operation, video.getPath(), outputPath);
        // Added after the clear above and after the editor call, so this observer stays held until
        // the next call on this presenter empties subscriptions again.
        subscriptions.add(operation);
    }


    @Override
    public void composeVideo(List<String> videoPaths, String outputPath, int ratio) {
        startMonitoring();
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // The Boolean is not inspected: any onNext value, true or false, goes down the
                // success path, which stops monitoring and opens outputPath through openDetail.
                onSuccess(b);
            }

            public void onSuccess(Boolean b) {
                stopNetworkMonitor();
                // outputPath is the composed output here, and the detail screen opens on it.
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
        // The videos are joined in list order.
        VideoEditor.getInstance().composeVideo(operation, videoPaths, outputPath, ratio);
        subscriptions.add(operation);
    }


}
