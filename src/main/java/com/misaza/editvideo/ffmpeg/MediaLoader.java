/*
 * Scans the MediaStore for videos, audio and images on external storage, turning each row whose
 * file exists into a Video, Song or Picture. The results are delivered as one list on an RxJava
 * Observable. The work runs when an Observable is subscribed, on whichever scheduler the
 * subscriber chooses. Each run emits a single list and then completes; failures inside the cursor
 * loop are only logged, so whatever was collected is still emitted. Songs are also sorted by
 * pinyin initial with header items inserted. The loader is a lazily built singleton, and
 * getInstance must run once before requireInstance.
 */
package com.misaza.editvideo.ffmpeg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.util.FileLogger;
import com.misaza.editvideo.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 媒体文件加载
 */
public class MediaLoader {
    private static final String TAG = MediaLoader.class.getSimpleName();

    private static boolean initialized;
    private static volatile MediaLoader instance;

    /**
     * Holds the application context, so the singleton never keeps an Activity alive.
     */
    private final Context context;

    private MediaLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the first call builds the instance from its context and sets
     * initialized. Later calls ignore their argument and return the same object.
     */
    public static MediaLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaLoader.class) {
                if (instance == null) {
                    instance = new Builder(context).build();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException until getInstance has run once; after that it returns the
     * shared instance without needing a context.
     */
    public static MediaLoader requireInstance() {
        if (!initialized) {
            throw new IllegalArgumentException("此方法必须在 create 方法之后调用!!!!");
        }
        return instance;
    }

    /**
     * @param videoFilter
     * 0: all local videos, ordered by modification time DESC
     * 1: all local videos, ordered by modification time ASC
     * 2: only videos in the app folder, ordered by title
     * 3: all videos except those in the app folder, ordered by title
     * other: all local videos, ordered by title
     */
    public Observable<List<Video>> getLocalVideos(int videoFilter) {
        // Nothing is queried until subscription, and each new subscription repeats the full query.
        return Observable.create(emitter -> loadLocalVideos(videoFilter, emitter));
    }

    private void loadLocalVideos(int videoFilter, ObservableEmitter emitter) throws Exception {
        ContentResolver contentResolver = context.getContentResolver();
        List<Video> videos = new ArrayList<>();
        // Title order is the default; only filters 0 and 1 sort by modification time.
        String order = MediaStore.Video.Media.TITLE;
        if (videoFilter == 0) {
            order = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
        } else if (videoFilter == 1) {
            order = MediaStore.Video.VideoColumns.DATE_MODIFIED + " ASC";
        }
        // A null projection fetches every column, which buildVideo needs for its resolution and
        // duration fallbacks.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, order);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Inside a do-while, continue jumps to the loop condition, so moveToNext still
                    // advances past a row whose file is gone.
                    if (!FileUtils.exists(path)) {
                        continue;
                    }
                    // This is a substring match, so any path containing the app folder path
                    // counts. For example, with filter 3 a file under appDir + "Cut/" is skipped.
                    boolean inEditorFolder = path.contains(AppPaths.appDir);
                    if (videoFilter == 2) {
                        if (inEditorFolder) {
                            // A failure while building one video, such as an unreadable file or
                            // non-numeric metadata, drops just that row.
                            try {
                                videos.add(buildVideo(cursor, path));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (videoFilter != 3 || !inEditorFolder) {
                        try {
                            videos.add(buildVideo(cursor, path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An error while reading the cursor ends the scan, but the videos gathered so far are
            // still emitted below.
            e.printStackTrace();
            Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
            FileLogger.log("getLocalAllVideos--> msg = " + e.getMessage());
        } finally {
            // Closed in finally, so the cursor is released on both the normal path and the error
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        emitter.onNext(videos);
        emitter.onComplete();
    }

    public Observable<List<Song>> getLocalSongs() {
        return Observable.create(emitter -> loadLocalSongs(emitter));
    }

    private void loadLocalSongs(ObservableEmitter emitter) throws Exception {
        ContentResolver contentResolver = context.getContentResolver();
        List<Song> audios = new ArrayList<>();
        // Within each initial, songs keep this title order, because the stable Collections.sort in
        // sortAndAddHeaders only reorders by initial.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (FileUtils.exists(path)) {
                        Song song = buildSong(cursor, path);
                        // buildSong returns null for files that vanished or clips that are too
                        // short, so those are left out.
                        if (song != null) {
                            audios.add(song);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
            FileLogger.log("getLocalAllVideos--> msg = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The emitted list mixes header items and songs, not just songs.
        emitter.onNext(sortAndAddHeaders(audios));
        emitter.onComplete();
    }

    /**
     * Fills a Song from the current cursor row plus the file's length. It returns null when the
     * file is missing or the clip lasts one second or less.
     */
    private Song buildSong(Cursor cursor, String path) {
        Log.d(TAG, "getAudioMetadataToSong -->  path = " + path);
        FileLogger.log("getAudioMetadataToSong -->  path = " + path);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Song song = new Song();
        song.setPath(path);
        song.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        song.setItemType(Song.Song);
        song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        song.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        // MediaStore durations are in milliseconds, so a 1000 ms clip is excluded and a 1001 ms
        // clip is kept.
        if (song.getDuration() <= 1000) {
            return null;
        }
        song.setYears(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)));
        song.setSize(file.length());
        // The format is the MIME subtype, e.g. "audio/mpeg" gives "mpeg"; a MIME value without a
        // slash is used whole.
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
        if (mimeType != null) {
            String[] split = mimeType.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mimeType);
            }
        } else {
            // When the MIME column is null, the type is guessed from the extension: ".m4a" gives
            // format "mp4a-latm", ".wav" gives "wav", and anything else gives "mpeg".
            if (file.getName().endsWith(".m4a")) {
                mimeType = "audio/mp4a-latm";
            } else if (file.getName().endsWith(".wav")) {
                mimeType = "audio/wav";
            } else {
                mimeType = "audio/mpeg";
            }
            String[] split = mimeType.split("/");
            if (split.length > 1) {
                song.setFormat(split[1]);
            } else {
                song.setFormat(mimeType);
            }
        }
        try {
            // The initial is the first character of the title's short pinyin, lowercased;
            // sortAndAddHeaders groups songs by it.
            song.setInitial(com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(song.getDisplayName()).substring(0, 1).toLowerCase());
        } catch (com.github.stuxuhai.jpinyin.PinyinException e) {
            e.printStackTrace();
            FileLogger.log("buildCursorToSong --> error = " + e.getMessage());
        }
        Log.d(TAG, "getAudioMetadataToSong --> song = " + song.toJson());
        FileLogger.log("getAudioMetadataToSong --> song = " + song.toJson());
        return song;
    }

    /**
     * Sorts the given list in place by initial, then copies it, inserting a Header item each time
     * the initial changes. For initials a, a, b the result is header a, song, song, header b,
     * song.
     */
    private static List<Song> sortAndAddHeaders(List<Song> songs) {
        List<Song> allSongs = new ArrayList<>();
        Collections.sort(songs, (first, second) -> compareSongInitials(first, second));
        String charInitial = "";
        for (Song song : songs) {
            // Files are checked again here, so a file removed since buildSong ran is dropped as
            // well.
            if (!FileUtils.exists(song.getPath())) {
                continue;
            }
            if (charInitial.equals(song.getInitial())) {
                allSongs.add(song);
            } else {
                charInitial = song.getInitial();
                Log.d(TAG, "updateInitialHeader --> charInitial = " + charInitial);
                Song header = new Song();
                header.setItemType(Song.Header);
                header.setInitial(charInitial);
                allSongs.add(header);
                allSongs.add(song);
            }
        }
        return allSongs;
    }

    private static int compareSongInitials(Song first, Song second) {
        // Plain String comparison, so the order follows UTF-16 code values rather than locale
        // rules.
        return first.getInitial().compareTo(second.getInitial());
    }

    public Observable<List<Picture>> getLocalPictures(boolean showGif, boolean isDefaultStickers) {
        return Observable.create(emitter -> {
            // The two flags are passed in swapped order to match the loadPictures parameter list.
            loadPictures(isDefaultStickers, showGif, emitter);
        });
    }

    private void loadPictures(boolean isDefaultStickers, boolean showGif, ObservableEmitter emitter) throws Exception {
        List<Picture> pictures = new ArrayList<>();
        // Default stickers are read straight from their folder rather than from the MediaStore,
        // with no GIF filter. listFiles returns null for a missing or unreadable folder, which
        // leaves the list empty.
        if (isDefaultStickers) {
            File defaultStickersDirFile = new File(AppPaths.defaultStickersDir);
            File[] files = defaultStickersDirFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        Picture picture = buildPicture(file.getAbsolutePath());
                        pictures.add(picture);
                    }
                }
            }
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.TITLE);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (FileUtils.exists(path)) {
                            // With showGif set, only paths ending in ".gif" are kept; otherwise
                            // those paths are excluded. The check is case-sensitive, so ".GIF"
                            // counts as a non-GIF.
                            if (showGif && !path.endsWith(".gif")) {
                                continue;
                            }
                            if (!showGif && path.endsWith(".gif")) {
                                continue;
                            }
                            Picture picture = buildPicture(path);
                            pictures.add(picture);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "getLocalAllVideos--> msg = " + e.getMessage());
                FileLogger.log("getLocalAllVideos--> msg = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        emitter.onNext(pictures);
        emitter.onComplete();
    }

    /**
     * The name is the file name minus its last extension: "clip.v2.png" gives "clip.v2". A name
     * like ".png" stays whole because its dot is at index 0.
     */
    private Picture buildPicture(String path) {
        File itemFile = new File(path);
        FileLogger.log("buildCursorToVideo --> path = " + path);
        Picture picture = new Picture();
        picture.setPath(path);
        String fileName = itemFile.getName();
        int indexOfSubfix = fileName.lastIndexOf(".");
        picture.setName(fileName.substring(0, indexOfSubfix > 0 ? indexOfSubfix : fileName.length()));
        picture.setSize(itemFile.length());
        Log.d(TAG, "buildCursorToPicture --> picture = " + picture.toJson());
        FileLogger.log("buildCursorToPicture --> picture = " + picture.toJson());
        return picture;
    }

    /**
     * Resolution takes the form width, capital X, height, e.g. cursor value "1280x720" becomes
     * "1280X720". For .3gp files, both resolution and duration come from the cursor. For other
     * files, MediaMetadataRetriever is read first and the cursor is the fallback whenever a value
     * is empty.
     */
    @NonNull
    private Video buildVideo(Cursor cursor, String path) {
        File itemFile = new File(path);
        FileLogger.log("buildCursorToVideo --> path = " + path);
        Video video = new Video();
        video.setPath(path);

        String name = itemFile.getName();
        int indexOfSubfix = name.lastIndexOf(".");
        video.setName(name.substring(0, indexOfSubfix > 0 ? indexOfSubfix : name.length()));
        video.setSize(itemFile.length());

        // getColumnIndexOrThrow throws if the provider lacks this column, and the caller's per-row
        // catch turns that into a skipped video.
        String resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
        Log.d(TAG, "buildCursorToVideo --> resolution = " + resolution);
        if (path.endsWith(".3gp")) {
            video.setResolution(resolution == null ? null : resolution.replace("x", "X"));
            video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            Log.d(TAG, "buildCursorToVideo --> cursor Resolution = " + video.getResolution());
            FileLogger.log("buildCursorToVideo --> cursor Resolution = " + video.getResolution());
        } else {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            String w = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Log.d(TAG, "buildCursorToVideo --> w = " + w);
            Log.d(TAG, "buildCursorToVideo --> h = " + h);
            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                video.setResolution(resolution == null ? null : resolution.replace("x", "X"));
                Log.d(TAG, "buildCursorToVideo --> cursor Resolution = " + video.getResolution());
                FileLogger.log("buildCursorToVideo --> cursor Resolution = " + video.getResolution());
            } else {
                // Integer.valueOf throws on non-numeric metadata, and the exception reaches the
                // caller's per-row catch.
                video.setResolution("" + Integer.valueOf(w) + "X" + Integer.valueOf(h));
                Log.d(TAG, "buildCursorToVideo --> metadata Resolution = " + video.getResolution());
                FileLogger.log("buildCursorToVideo --> metadata Resolution = " + video.getResolution());
            }
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            } else {
                // Metadata duration is a millisecond string, e.g. "5320" for 5.32 seconds.
                video.setDuration(Long.valueOf(duration));
            }
            // release is declared to throw IOException, so it must be caught here.
            try {
                retr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "buildCursorToVideo --> video = " + video.toJson());
        FileLogger.log("buildCursorToVideo --> video = " + video.toJson());
        return video;
    }

    /**
     * Used only by getInstance through its package-private constructor. build returns a new loader
     * on each call, so the single-instance guarantee rests on getInstance.
     */
    public static class Builder {
        private Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }


        public MediaLoader build() {
            return new MediaLoader(context);
        }
    }
}
