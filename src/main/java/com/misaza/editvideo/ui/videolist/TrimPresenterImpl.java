/*
 * Mixes an audio file into a cut video through the editor's addAudioToVideo. On success it opens
 * outputPath via openDetail; otherwise it sends the error message to showError. It implements
 * ClipContract's trim presenter, and the monitoring started before the job is stopped on both the
 * success and error paths.
 */
package com.misaza.editvideo.ui.videolist;

import android.support.annotation.NonNull;

import com.misaza.editvideo.ffmpeg.VideoEditor;

import io.reactivex.observers.DisposableObserver;

public class TrimPresenterImpl extends BaseEditPresenter<ClipContract.TrimView> implements ClipContract.TrimPresenter{


    public TrimPresenterImpl(@NonNull ClipContract.TrimView view) {
        super(view);
    }


    @Override
    public void addAudioToVideo(String cutPath, final String outputPath, String audioPath, long startMs, long durationMs,
                         boolean fadeAudio, boolean muteOriginalAudio, int ratio) {
        startMonitoring();
        // Emptied before the new observer is added, so only this mix is held in subscriptions.
        subscriptions.clear();
        DisposableObserver<Boolean> operation = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean b) {
                // Any onNext value counts as success; the Boolean is ignored.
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
        // startMs and durationMs are in milliseconds; both audio flags are forwarded unchanged.
        VideoEditor.getInstance().addAudioToVideo(operation, cutPath, outputPath, audioPath, startMs, durationMs,
                fadeAudio, muteOriginalAudio, ratio);
        subscriptions.add(operation);
    }

}
