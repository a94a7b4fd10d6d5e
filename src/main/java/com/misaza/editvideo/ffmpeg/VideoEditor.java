/*
 * Builds ffmpeg argument lists for video edits and runs them through one shared FFmpeg wrapper.
 * The edits are trimming, cropping, joining clips, adding and removing a watermark, rotation,
 * audio mixing, speed change, re-encoding, GIF output and image slideshows. One instance is made
 * by create and later fetched with getInstance, which throws until create has run. Most public
 * edit methods log their inputs, check device support, choose a non-clashing output path with
 * withUniqueSuffix, assemble an FfmpegCommand and pass it to runCommand; convertFormat instead
 * goes through runConvertFormat and writes to destPath as given. The command starts when an RxJava
 * Observable is subscribed on the io scheduler, and the observer receives true and completion, or
 * an error, on the Android main thread; errors found before a command is built go to the observer
 * directly on the calling thread. Both run methods share ffmpegTask and kill whatever task it
 * still holds before starting a new one.
 */
package com.misaza.editvideo.ffmpeg;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.misaza.editvideo.app.AppApplication;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.util.FileLogger;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.FormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

public class VideoEditor {
    private static final String TAG = VideoEditor.class.getSimpleName();

    /**
     * Handle of the most recently started ffmpeg run; cancel checks and kills only this task, and
     * both run methods overwrite it right after calling cancel.
     */
    private FFtask ffmpegTask;
    /**
     * Application context taken from the context passed to create; scanFile sends its broadcast
     * through it.
     */
    private Context appContext;
    private FFmpeg ffmpeg;

    /**
     * The stored Context is always the application context; volatile lets the double-checked
     * locking in create publish a fully built instance to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VideoEditor instance;

    /**
     * Set only inside create's locked block; getInstance tests this flag rather than checking
     * instance for null.
     */
    private static boolean initialized;

    /**
     * Both fields come from the application context, so any Context, including an Activity, can be
     * passed to create.
     */
    private VideoEditor(Context context) {
        appContext = context.getApplicationContext();
        ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
    }

    /**
     * Only carries the context; build makes a new VideoEditor on every call, so create is what
     * keeps the instance single.
     */
    public static class Builder {

        private Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public VideoEditor build() {
            return new VideoEditor(context);
        }
    }

    /**
     * 必须在调用creat方法后 才能 getInstance
     */
    public static VideoEditor create(Context context) {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads that both saw null from building two instances. Calls
        // after the first ignore their context argument.
        if (instance == null) {
            synchronized (VideoEditor.class) {
                if (instance == null) {
                    instance = new Builder(context).build();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    /**
     * 必须在调用creat方法后 才能 getInstance
     */
    public static VideoEditor getInstance() {
        // Before create has run this throws instead of returning a null instance.
        if (!initialized) {
            throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
        }
        return instance;
    }


    /**
     * Turns milliseconds into the HH:MM:SS form used for -ss and -t. Negative input is clamped to
     * zero and the sub-second part is dropped, so 3,725,900 ms gives 1 h, 2 min, 5 s, which is
     * "01:02:05". Hours are not wrapped at 24.
     */
    private static String formatDuration(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.ENGLISH, "%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }

    /**
     * 扫描文件
     *
     * @param filePath 要扫描文件的路径
     */
    private static void scanMediaFile(Context context, String filePath) {
        Log.d(TAG, "scanFile --> filePath = " + filePath);
        FileLogger.log("scanFile --> filePath = " + filePath);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Creates the app's working directories first, then reports an unsupported device to the
     * observer on the calling thread. Every caller returns as soon as this yields false, so no
     * command is built.
     */
    private boolean checkFfmpegSupported(Observer<Boolean> observer) {
        ((AppApplication) AppApplication.getAppContext()).createAppDirectories();
        if (ffmpeg.isSupported()) {
            return true;
        } else {
            observer.onError(new Exception("该设备不支持FFMPGE命令"));
            return false;
        }
    }

    public void scanFile(String filePath) {
        scanMediaFile(appContext, filePath);
    }

    /**
     * Synchronized like the two run methods, so a cancel cannot interleave with storing a new
     * ffmpegTask. It kills only the task currently held and does nothing once that task has
     * stopped running.
     */
    public synchronized void cancel() {
        if (ffmpeg.isCommandRunning(ffmpegTask)) {
            ffmpeg.killRunningProcesses(ffmpegTask);
        }
    }

    /**
     * If destPath already exists, four random digits are put before the last dot, so "/x/clip.mp4"
     * becomes something like "/x/clip4821.mp4". The path must contain a "." when the file exists,
     * or substring throws. Spaces are stripped first, as ffmpeg is given the path without them.
     */
    private String withUniqueSuffix(String destPath) {
        destPath = destPath.replaceAll(" ", "");
        if (FileUtils.exists(destPath)) {
            StringBuilder sbName = new StringBuilder(destPath);
            return sbName.substring(0, sbName.lastIndexOf(".")) + FormatUtils.randomDigits(4) + sbName.substring(sbName.lastIndexOf("."));
        }
        return destPath;
    }

    /**
     * Trims sourcePath to cutDuration milliseconds starting at startPoint, copying streams without
     * re-encoding.
     */
    public void cutVideo(
            Observer<Boolean> observer,
            String sourcePath,
            String destPath,
            long videoDuration,
            long startPoint,
            long cutDuration,
            int ratio
    ) {
        Log.d(TAG, "cutVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoDuration = " + videoDuration + " startPoint = " + startPoint + " cutDuration = " + cutDuration + " ratio = " + ratio);
        FileLogger.log("cutVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoDuration = " + videoDuration + " startPoint = " + startPoint + " cutDuration = " + cutDuration + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("cutVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        // Placed before -i, -ss and -t act as input options: ffmpeg seeks in the source and reads
        // cutDuration from there. Both are whole seconds after formatDuration, so startPoint
        // 12,800 and cutDuration 5,000 become 00:00:12 and 00:00:05.
        cmd.append("-ss").append(formatDuration(startPoint)).append("-t").append(formatDuration(cutDuration));
        cmd.append("-accurate_seek");
        cmd.append("-i").append(sourcePath);
        // Stream copy keeps the original encoding. -avoid_negative_ts 1 shifts timestamps so the
        // copied output does not start at a negative time after the seek.
        cmd.append("-codec").append("copy").append("-avoid_negative_ts").append("1");
        // Copies the global metadata of input 0 into the output; the other edits add the same
        // option.
        cmd.append("-map_metadata").append("0");
        // realPath has no spaces left, so cleanup on failure deletes the file ffmpeg wrote.
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        // realPath, not destPath, is passed, so a failed run deletes the file ffmpeg was told to
        // write.
        runCommand(observer, realPath, cmd);
    }

    /**
     * Crops rather than scales: cropSize goes straight into the crop filter, so it must use ffmpeg
     * crop syntax such as 640:480:0:0 (width:height:x:y).
     */
    public void resizeVideo(Observer<Boolean> observer, String sourcePath, String destPath, String cropSize, int ratio) {
        Log.d(TAG, "resizeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " cropSize = " + cropSize + " ratio = " + ratio);
        FileLogger.log("resizeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " cropSize = " + cropSize + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("cutVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        // -nostdin stops ffmpeg from reading console input, and -y overwrites an existing output
        // without asking; withUniqueSuffix has already moved a clashing name aside.
        cmd.append("-nostdin").append("-y");
        cmd.append("-i").append(sourcePath);
        // -strict -2 allows encoders that ffmpeg marks as experimental.
        cmd.append("-strict").append("-2");
        cmd.append("-filter_complex").append("crop=" + cropSize);
        // Cropping forces a re-encode, and the superfast x264 preset favours encoding speed over
        // file size.
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    /**
     * Joins several clips into one after scaling each; the support check runs here and
     * composeClips builds and runs the command.
     */
    public void composeVideo(Observer<Boolean> observer, List<String> sourcePaths, String destPath, int ratio) {
        Log.d(TAG, "composeVideo -->  destPath = " + destPath + " ratio = " + ratio);
        FileLogger.log("composeVideo -->  destPath = " + destPath + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        composeClips(observer, sourcePaths, destPath);
    }

    /**
     * Returns the index of the first track whose MIME type starts with audio/, or -1 when the
     * source has no audio. Callers use -1 to pick filter graphs that never refer to an audio
     * stream.
     */
    public static int findAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 if there is
     * none. Every track format must carry a MIME string.
     */
    public static int findVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Every input is scaled to 640x480 with a 4/3 display aspect ratio, because the concat filter
     * needs all video segments to share one size.
     */
    private void composeClips(Observer<Boolean> observer, List<String> sourcePaths, String destPath) {
        String resizeRatio = "4/3";
        int resizeWidth = 640, resizeHeigh = 480;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("composeVideo --> realPath = " + realPath);
        boolean noAudio = false;
        // Probes each input for audio. A single input without audio drops audio from the whole
        // result, since the audio concat needs an [i:a] stream from every input; the loop stops at
        // the first such input.
        for (String path : sourcePaths) {
            MediaExtractor audioExtractor = new MediaExtractor();
            try {
                audioExtractor.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                // If any input cannot be opened, this reports the error without building a command.
                observer.onError(e);
                return;
            }
            int trackID = findAudioTrack(audioExtractor);
            if (trackID == -1) {
                //说明没有音轨
                noAudio = true;
                audioExtractor.release();
                break;
            } else {
                //说明有音轨
                audioExtractor.release();
            }
        }
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-nostdin").append("-y");
        // Input order sets the stream indices used in the graph: the i-th path becomes input i.
        for (String path : sourcePaths) {
            cmd.append("-i").append(path);
        }
        cmd.append("-filter_complex");
        StringBuilder sb = new StringBuilder();
        // For two inputs the graph becomes
        // [0:v]scale=640:480,setdar=4/3[outv0];[1:v]scale=640:480,setdar=4/3[outv1];[outv0][outv1]concat=n=2:v=1:a=0[outv].
        // When audio is kept, ;[0:a][1:a]concat=n=2:v=0:a=1[outa] follows.
        for (int i = 0; i < sourcePaths.size(); i++) {
            sb.append("[").append(i).append(":v]").append("scale=").append(resizeWidth).append(":").append(resizeHeigh).append(",setdar=").append(resizeRatio).append("[outv").append(i).append("];");
        }
        for (int i = 0; i < sourcePaths.size(); i++) {
            sb.append("[outv").append(i).append("]");
        }
        sb.append("concat=n=").append(sourcePaths.size()).append(":v=1:a=0[outv]");
        if (!noAudio) {
            sb.append(";");
            for (int i = 0; i < sourcePaths.size(); i++) {
                sb.append("[").append(i).append(":a]");
            }
            sb.append("concat=n=").append(sourcePaths.size()).append(":v=0:a=1[outa]");
        }
        cmd.append(sb.toString());
        // Mapping the labelled outputs replaces ffmpeg's default stream choice; [outa] is mapped
        // only when that label was built.
        cmd.append("-map").append("[outv]");
        if (!noAudio) {
            cmd.append("-map").append("[outa]");
        }
        // Output is forced to 30 fps at a 10M bitrate whatever the input rates are.
        cmd.append("-r").append("30").append("-b").append("10M");
        cmd.append("-preset").append("superfast");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    /**
     * Rewrites sourcePath into destPath, with ffmpeg picking the output format from destPath's
     * extension. Unlike the other edits, destPath is used unchanged and -y overwrites it if it
     * exists.
     */
    public void convertFormat(final Observer<Boolean> observer, final String sourcePath, final String destPath) {
        if (!checkFfmpegSupported(observer)) return;
        // The command starts only when observer subscribes; subscribeOn moves that start onto the
        // io scheduler, and observeOn moves results to the main thread.
        Observable.<Boolean>create(emitter -> runConvertFormat(sourcePath, destPath, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Synchronized with cancel and runExecuteCommand, so killing the old task and storing the new
     * one happen as one step. The emitter is finished from ffmpeg's callbacks, not in this method,
     * so the Observable stays open until the process ends.
     */
    private synchronized void runConvertFormat(final String sourcePath, final String destPath, final ObservableEmitter emitter) throws Exception {
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-y").append("-i").append(sourcePath);
        cmd.append("-map_metadata").append("0").append(destPath);
        Log.d(TAG, "convertTempVideoFile --> cmd = " + cmd.toString());
        FileLogger.log("convertTempVideoFile --> cmd = " + cmd.toString());
        // Kills any command still held in ffmpegTask before it is replaced.
        cancel();
        ffmpegTask = ffmpeg.execute(cmd.toArgs(), new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                emitter.onNext(true);
                emitter.onComplete();
                Log.d(TAG, "convertTempFile --> onSuccess message = " + message);
                FileLogger.log("convertTempFile --> onSuccess message = " + message);
            }

            @Override
            public void onProgress(String message) {
                Log.d(TAG, "onProgress --> message = " + message);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Deletes the partial output at destPath before reporting the failure.
                FileUtils.deletePath(destPath);
                emitter.onError(new Exception("转换视频格式失败，失败信息为" + message));
                Log.d(TAG, "onFailure --> message = " + message);
                FileLogger.log("convertTempFile --> onFailure message = " + message);
            }
        });
    }

    /**
     * Shared launcher for every edit except convertFormat: it wraps runExecuteCommand in an
     * Observable so the observer gets true or an error on the main thread. destPath is the file
     * removed on failure.
     */
    private void runCommand(Observer<Boolean> observer, final String destPath, final FfmpegCommand cmd) {
        Observable.<Boolean>create(emitter -> runExecuteCommand(cmd, destPath, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Follows the same steps as runConvertFormat: cancel the held task, start the new one, and let
     * the handler callbacks finish the emitter.
     */
    private synchronized void runExecuteCommand(final FfmpegCommand cmd, final String destPath, final ObservableEmitter emitter) throws Exception {
        cancel();
        ffmpegTask = ffmpeg.execute(cmd.toArgs(), new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                emitter.onNext(true);
                emitter.onComplete();
                Log.d(TAG, "executeFFmpeg --> onSuccess message = " + message);
                FileLogger.log("executeFFmpeg --> onSuccess message = " + message);
            }

            @Override
            public void onProgress(String message) {
                Log.d(TAG, "onProgress --> message = " + message);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                emitter.onError(new Exception("视频处理失败，失败信息为" + message));
                // Removes whatever ffmpeg wrote to the output path so a failed run leaves no
                // partial file.
                FileUtils.deletePath(destPath);
                Log.d(TAG, "onFailure --> message = " + message);
                FileLogger.log("executeFFmpeg --> onFailure message = " + message);
            }
        });
    }

    /**
     * Overlays the image at logoPath, resized by scale and placed at overlay, and shows it only
     * between startTime and endTime seconds.
     */
    public void addWaterMark(
            Observer<Boolean> observer,
            String sourcePath,
            String destPath,
            String logoPath,
            String scale,
            String overlay,
            float startTime,
            float endTime,
            int ratio) {
        Log.d(TAG, "addWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " logoPath = " + logoPath + " scale = " + scale + " overlay = " + overlay + " ratio = " + ratio);
        FileLogger.log("addWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " logoPath = " + logoPath + " scale = " + scale + " overlay = " + overlay + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("addWaterMask --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-nostdin").append("-y");
        cmd.append("-i").append(sourcePath);
        // Example: logoPath /a/logo.png, scale 100:50, overlay 10:10 and times 2.0 and 5.0 give
        // movie=/a/logo.png,scale=100:50[watermask]; [in] [watermask]
        // overlay=10:10:enable='between(t,2.0,5.0)' [out]. The movie source loads the logo inside
        // the filter graph, so one -i is enough.
        cmd.append("-vf").append("movie=" + logoPath + ",scale=" + scale + "[watermask]; [in] [watermask] overlay=" + overlay + ":enable='between(t," + startTime + "," + endTime + ")' [out]");
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    public void removeWaterMark(Observer<Boolean> observer, String sourcePath, String destPath, String logoArea, int ratio) {
        Log.d(TAG, "removeWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " path = " + logoArea + " ratio = " + ratio);
        FileLogger.log("removeWaterMask --> sourcePath = " + sourcePath + " destPath = " + destPath + " path = " + logoArea + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("removeWaterMask --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-nostdin").append("-y");
        cmd.append("-i").append(sourcePath);
        // logoArea feeds ffmpeg's delogo filter, which fills the given rectangle from the
        // surrounding pixels, for example x=10:y=10:w=100:h=40.
        cmd.append("-vf").append("delogo=" + logoArea);
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    public void transposeVideo(Observer<Boolean> observer, String sourcePath, String destPath, int transposeValue, int ratio) {
        Log.d(TAG, "transposeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " transpose = " + transposeValue + " ratio = " + ratio);
        FileLogger.log("transposeVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " transpose = " + transposeValue + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("transposeVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-i").append(sourcePath);
        // 1 rotates 90° clockwise, 2 applies that twice for 180°, and 3 rotates 90°
        // counter-clockwise; any other value adds no filter, so the video is re-encoded without
        // rotation.
        if (transposeValue == 1) {
            cmd.append("-vf").append("transpose=1");
        } else if (transposeValue == 2) {
            cmd.append("-vf").append("transpose=1,transpose=1");
        } else if (transposeValue == 3) {
            cmd.append("-vf").append("transpose=2");
        }
        cmd.append("-map_metadata").append("0");
        cmd.append("-preset").append("superfast");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    public void addAudioToVideo(
            Observer<Boolean> observer,
            String sourcePath,
            String destPath,
            String audioPath,
            long startMs,
            long durationMs,
            boolean fadeAudio,
            boolean muteOriginalAudio,
            int ratio
    ) {
        Log.d(TAG, "addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " audioPath = " + audioPath + " ratio = " + ratio);
        FileLogger.log("addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " audioPath = " + audioPath + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("addAudioToVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        // The extractor only probes sourcePath for an audio track and, when there is none, reads
        // the video track's duration; it is released once the command branch is chosen.
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            audioExtractor.setDataSource(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
            audioExtractor.release();
            observer.onError(e);
            return;
        }
        int trackID = findAudioTrack(audioExtractor);
        cmd.append("-y").append("-i").append(sourcePath);
        // When the source has audio, the else branch mixes it with the new track. Both are
        // converted to 44.1 kHz stereo float samples so amix can combine them, the original gets
        // volume 0 when muteOriginalAudio is set, duration=first ends the mix with the source
        // audio, and the first video stream is copied.
        if (trackID == -1) {
            //说明没有音轨
            int videoTrackIndex = findVideoTrack(audioExtractor);
            MediaFormat videoMediaFormat = audioExtractor.getTrackFormat(videoTrackIndex);
            // KEY_DURATION is in microseconds, so two divisions by 1000 give seconds: 12,500,000
            // becomes 12.5. Placed before the second -i, -ss 0 and -t limit the audio file to the
            // video's length, and both streams are then copied without a filter graph.
            float durationTime = (((float) videoMediaFormat.getLong(MediaFormat.KEY_DURATION)) / 1000) / 1000;
            cmd.append("-ss").append("0").append("-t").append(durationTime).append("-i").append(audioPath).append("-acodec").append("copy").append("-vcodec").append("copy");
        } else {
            //说明有音轨
            cmd.append("-i").append(audioPath).append("-filter_complex").append("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + (muteOriginalAudio ? 0 : 1) + "[a0];" + "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];" + "[a0][a1]amix=inputs=2:duration=first[aout]").append("-map").append("[aout]").append("-ac").append("2").append("-c:v").append("copy").append("-map").append("0:v:0");
        }
        audioExtractor.release();
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    /**
     * setpts multiplies video timestamps, so videoSpeed 0.5 halves the duration and 2 doubles it.
     * atempo takes a playback rate instead, so matching audio needs the inverse value, such as
     * videoSpeed 0.5 with audioSpeed 2.
     */
    public void changeSpeed(
            Observer<Boolean> observer,
            String sourcePath,
            String destPath,
            float videoSpeed,
            float audioSpeed,
            int ratio
    ) {
        Log.d(TAG, "addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoSpeed = " + videoSpeed + " audioSpeed = " + audioSpeed + " ratio = " + ratio);
        FileLogger.log("addAudioToVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " videoSpeed = " + videoSpeed + " audioSpeed = " + audioSpeed + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("addAudioToVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-i").append(sourcePath);
        boolean noAudio = false;
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            audioExtractor.setDataSource(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
            observer.onError(e);
            return;
        }
        int trackID = findAudioTrack(audioExtractor);
        if (trackID == -1) {
            //说明没有音轨
            noAudio = true;
            audioExtractor.release();
        } else {
            //说明有音轨
            audioExtractor.release();
        }
        // Without audio, the graph has only the video chain and -an drops audio; with audio, both
        // labelled outputs are mapped explicitly.
        if (noAudio) {
            cmd.append("-filter_complex").append("[0:v]setpts=" + videoSpeed + "*PTS").append("-an");
        } else {
            cmd.append("-filter_complex").append("[0:v]setpts=" + videoSpeed + "*PTS[v];[0:a]atempo=" + audioSpeed + "[a]");
            cmd.append("-map").append("[v]").append("-map").append("[a]");
        }
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    public void compressVideo(Observer<Boolean> observer, String sourcePath, String destPath, float compression, int ratio) {
        Log.d(TAG, "zipVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " compression = " + compression + " ratio = " + ratio);
        FileLogger.log("zipVideo --> sourcePath = " + sourcePath + " destPath = " + destPath + " compression = " + compression + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("zipVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-i").append(sourcePath);
        // compression maps linearly onto the x264 CRF and is truncated to int: 0 gives 14, 50
        // gives 24 and 100 gives 34. A higher CRF means lower quality and a smaller file.
        cmd.append("-preset").append("fast").append("-crf").append((int) (14 + 0.2 * compression));
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }


    public void videoToGif(
            Observer<Boolean> observer,
            String sourcePath,
            String destPath,
            int ratio
    ) {
        Log.d(TAG, "videoToGif --> sourcePath = " + sourcePath + " destPath = " + destPath + " ratio = " + ratio);
        FileLogger.log("videoToGif --> sourcePath = " + sourcePath + " destPath = " + destPath + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("videoToGif --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-i").append(sourcePath);
        // The GIF format comes from the output extension; frames are converted to rgb24 and the
        // output rate is set to 10 fps.
        cmd.append("-pix_fmt").append("rgb24").append("-r").append("10");
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }

    public void pictureToVideo(
            Observer<Boolean> observer,
            List<String> picturePaths,
            String audioPath,
            String destPath,
            int ratio
    ) {
        Log.d(TAG, "pictureToVideo -->  destPath = " + destPath + " ratio = " + ratio);
        FileLogger.log("pictureToVideo -->  destPath = " + destPath + " ratio = " + ratio);
        if (!checkFfmpegSupported(observer)) return;
        String realPath = withUniqueSuffix(destPath);
        FileLogger.log("pictureToVideo --> realPath = " + realPath);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.append("-nostdin").append("-y");
        cmd.append("-threads").append("2");
        // -framerate 1/5 before the image input reads one picture per 5 seconds, so each picture
        // fills 5 seconds of video.
        cmd.append("-framerate").append("1/5");

        int maxWidth = 0, maxImageHeight = 0;
        for (int i = 0; i < picturePaths.size(); i++) {
            String picturePath = picturePaths.get(i);
            // Each picture is copied into tempDir under a numbered name, image000.jpg,
            // image001.jpg and so on, so that ffmpeg can read them as one image sequence.
            String rawimagepath = AppPaths.tempDir + "image" + String.format(Locale.CHINA, "%03d", i) + ".jpg";
            FileUtils.copyImage(picturePath, rawimagepath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header size without decoding pixels. The largest
            // width and the largest height seen become the output size, so 800x600 and 600x1000
            // give 800x1000.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(rawimagepath, options);
            if (options.outWidth > maxWidth) {
                maxWidth = options.outWidth;
            }
            if (options.outHeight > maxImageHeight) {
                maxImageHeight = options.outHeight;
            }
        }

        cmd.append("-i").append(AppPaths.tempDir + "image%3d.jpg");
        // A null or empty audioPath adds no second input; TextUtils.isEmpty treats both cases the
        // same.
        if (!TextUtils.isEmpty(audioPath)) {
            //如果音频路径不为空,说明是添加了音乐的
            cmd.append("-i").append(audioPath);
        }

        // -r 30 sets the output frame rate, so each still picture is repeated as frames at 30 per
        // second.
        cmd.append("-c:v").append("libx264").append("-r").append("30");

        cmd.append("-s").append(maxWidth + "x" + maxImageHeight);
        // Caps the output at 5 seconds per picture, so 4 pictures give 20 seconds.
        cmd.append("-t").append(picturePaths.size()*5);
        cmd.append("-vcodec").append("mpeg4");
        cmd.append("-preset").append("superfast");
        cmd.append("-map_metadata").append("0");
        cmd.append(realPath.replaceAll(" ", ""));
        Log.d(TAG, "convertCmd --> cmd = " + cmd.toString());
        FileLogger.log("convertCmd --> cmd = " + cmd.toString());
        runCommand(observer, realPath, cmd);
    }
}
