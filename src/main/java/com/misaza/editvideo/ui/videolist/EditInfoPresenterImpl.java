/*
 * Extracts a strip of thumbnails from a video and streams them to the view one at a time.
 * extractEditFrames wraps extractFrames in an Observable that runs on the io scheduler and
 * delivers on the main thread. extractFrames walks evenly spaced timestamps, saveFrame grabs and
 * shrinks each frame and writes it to AppPaths.pictureThumbDir, and each saved path is emitted as
 * a VideoEditInfo. The view gets showLoading once, then showFrame for each saved frame, or
 * showError if extraction throws.
 */
package com.misaza.editvideo.ui.videolist;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BasePresenter;
import com.misaza.editvideo.entity.VideoEditInfo;
import com.misaza.editvideo.ui.videolist.EditInfoContract.EditInfoPresenter;
import com.misaza.editvideo.ui.videolist.EditInfoContract.EditInfoView;
import com.misaza.editvideo.util.BitmapUtils;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class EditInfoPresenterImpl extends BasePresenter<EditInfoView> implements EditInfoPresenter {


    public EditInfoPresenterImpl(@NonNull EditInfoView view) {
        super(view);
    }

    @Override
    public void extractEditFrames(String videoPath, long startTime, long endTime, int frameCount, final int frameWidth, final int frameHeight) {
        subscriptions.clear();
        Observable<VideoEditInfo> observable = createFrameObservable(videoPath, startTime, endTime, frameCount, frameWidth);
        DisposableObserver<VideoEditInfo> observer = new DisposableObserver<VideoEditInfo>() {
            @Override
            protected void onStart() {
                super.onStart();
                // onStart runs when subscribe is called, on the caller's thread, so the loading
                // state appears before the first frame is extracted.
                view.showLoading();
            }

            @Override
            public void onNext(VideoEditInfo videoEditInfo) {
                onSuccess(videoEditInfo);
            }

            public void onSuccess(VideoEditInfo videoEditInfo) {
                view.showFrame(videoEditInfo);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }


        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
        subscriptions.add(observer);
    }


    private Observable<VideoEditInfo> createFrameObservable(final String videoPath,
            long startTime, long endTime, int frameCount, final int frameWidth) {
        // The lambda passes endTime before startTime, which matches the parameter order of
        // extractFrames. Any exception thrown inside is routed by Observable.create to the
        // observer's onError.
        return Observable.create(emitter -> extractFrames(videoPath, endTime, startTime, frameCount, frameWidth, emitter));
    }


    private void extractFrames(String videoPath, long endTime, long startTime, int frameCount,
                    int frameWidth, ObservableEmitter<VideoEditInfo> emitter) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        int maxIndex = frameCount - 1;
        // Integer division spreads the frames over the range: 0 to 10000 ms with 6 frames gives
        // maxIndex 5 and interval 2000, so frames are read at 0, 2000, 4000, 6000 and 8000 ms,
        // plus a last one. frameCount must be at least 2; with 1 the divisor is 0, and the
        // ArithmeticException reaches onError.
        long interval = (endTime - startTime) / (maxIndex);
        for (int i = 0; i < frameCount; i++) {
            long time = startTime + interval * i;
            // The last frame is read near endTime instead of at startTime + interval * maxIndex.
            // In the example above, interval 2000 exceeds 1000, so it is read at 9200 ms. With 11
            // frames over 10000 ms, interval is exactly 1000, so it is read at 10000.
            if (i == maxIndex) {
                // 最后一帧：间隔超过1秒时取结尾前800毫秒处的帧
                if (interval > 1000L) {

                    long newTime = endTime - 800L;
                    String path = saveFrame(retriever, newTime, AppPaths.pictureThumbDir, frameWidth);
                    // A frame that could not be read or saved is skipped, so the view may receive
                    // fewer than frameCount frames.
                    if (!TextUtils.isEmpty(path)) {
                        emitter.onNext(buildEditInfo(path, newTime));
                    }
                } else {
                    String path = saveFrame(retriever, endTime, AppPaths.pictureThumbDir, frameWidth);
                    if (!TextUtils.isEmpty(path)) {
                        emitter.onNext(buildEditInfo(path, endTime));
                    }
                }
            } else {
                String path = saveFrame(retriever, time, AppPaths.pictureThumbDir, frameWidth);
                if (!TextUtils.isEmpty(path)) {
                    emitter.onNext(buildEditInfo(path, time));
                }
            }
        }
        // The observer's onComplete does nothing, so the view gets no separate end-of-strip call
        // after the last frame.
        retriever.release();
        emitter.onComplete();
    }

    private VideoEditInfo buildEditInfo(String path, long newTime) {
        VideoEditInfo info = new VideoEditInfo();
        info.setPath(path);
        info.setTime(newTime);
        return info;
    }


    private String saveFrame(MediaMetadataRetriever retriever, long timeMs, String dir, int width) {
        // getFrameAtTime takes microseconds, hence the factor of 1000. OPTION_CLOSEST_SYNC returns
        // the nearest sync frame, so the picture may come from a moment other than timeMs, while
        // the file name and the VideoEditInfo keep timeMs.
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (null != bitmap) {
            bitmap = scaleBitmap(bitmap, width);
            String path = BitmapUtils.saveBitmap(bitmap, dir, System.currentTimeMillis() + "_" + timeMs + ".jpeg");
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return path;
        }

        return null;
    }

    private Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        if (null == origin) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // One factor for both axes keeps the aspect ratio: a 1280x720 frame scaled to width 160
        // gets 0.125 and becomes 160x90.
        float scaleWidth = newWidth * 1f / width;
        float scaleHeight = scaleWidth;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        if (!origin.isRecycled()) {
            origin.recycle();
        }

        return newBM;
    }

}
