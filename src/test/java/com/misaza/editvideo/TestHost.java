package com.misaza.editvideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.misaza.editvideo.ui.newui.NewMainActivity;
import com.misaza.editvideo.widget.VideoPlayerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the tests: starts the activity an activity asked for, idles the main
 * looper while background work runs, makes media with the host's ffmpeg, and serves the rows of
 * the media provider, which Robolectric leaves empty.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return (T) start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the media provider stand-in, empty, and grants the storage permissions. */
    public static void installHost() {
        MediaProvider.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * As the user: the home screen's tile, then the first video of the list it opens. Returns the
     * editor the list started.
     */
    public static Activity openEditor(int tileId) {
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(tileId).performClick();
        Activity list = startNext(home);
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        idleUntil(() -> videos.getAdapter().getItemCount() > 0, 10000);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        return startNext(list);
    }

    /**
     * As the user: drags the range bar's start and end thumbs to the given times of a video of the
     * given length. The thumbs sit in the 35 dp edges of the bar, whose inner width spans the video.
     */
    public static void dragRange(Activity editor, long startMs, long endMs, long durationMs) {
        View range = ((ViewGroup) editor.findViewById(R.id.ll_seek_bar)).getChildAt(0);
        float edge = 35 * editor.getResources().getDisplayMetrics().density;
        float msPx = (range.getWidth() - 2 * edge) / durationMs;
        float y = range.getHeight() / 2f;
        drag(range, edge, y, edge + startMs * msPx, y);
        drag(range, range.getWidth() - edge, y, edge + endMs * msPx, y);
    }

    /** Presses the editor's save action and waits for the detail screen it opens on the output. */
    public static Intent saveAndAwaitDetail(Activity editor) {
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // started activities are recorded for the whole app: forget the earlier screens'
        }
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 60000);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** Idles the main looper, letting real time pass for background work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            main.idleFor(Duration.ofMillis(100));
            sleep(50);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the shown TextViews below {@code view}, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the host's ffmpeg (or ffprobe) and returns its output; fails on a non-zero exit. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        if (process.waitFor() != 0) {
            throw new AssertionError(Arrays.toString(command) + " failed:\n" + out);
        }
        return out.toString();
    }

    /** As the user's finger on the view: presses at (x0, y0), moves to (x1, y1) and lifts there. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The player's part once it has decoded the first frame, which Robolectric's player never does:
     * PlayerView fits its surface to the video's aspect ratio, and the screen's VideoPlayerView
     * reports the laid-out surface to its preview listener (the screen itself).
     */
    public static void showVideoSize(Activity screen, int videoWidth, int videoHeight) {
        VideoPlayerView player = screen.findViewById(R.id.video_player_view);
        AspectRatioFrameLayout frame = player.getPlayerView().findViewById(R.id.exo_content_frame);
        frame.setAspectRatio(videoWidth / (float) videoHeight);
        View surface = player.getPlayerView().getVideoSurfaceView();
        idleUntil(() -> !frame.isLayoutRequested(), 5000);
        ((VideoPlayerView.OnVideoPreviewListener) screen).onPreviewReady(surface.getWidth(), surface.getHeight(),
                videoWidth, videoHeight);
        idleUntil(() -> true, 0);
    }

    /** The media extractor's part for a file the test made: its video track and, if any, its audio track. */
    public static void addExtractorTracks(File file, boolean audio) {
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        if (audio) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
        }
    }

    /** A test video of the given length and size, with a sine tone when {@code audio} is set. */
    public static File makeVideo(File file, int seconds, int width, int height, boolean audio) throws Exception {
        file.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        }
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", file.getAbsolutePath()));
        run(cmd.toArray(new String[0]));
        return file;
    }

    /** One ffprobe value of the file's first stream of the kind (v or a), e.g. "width" or "duration". */
    public static String probe(File file, String stream, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", stream + ":0", "-show_entries",
                (entry.equals("duration") ? "format=" : "stream=") + entry, "-of", "csv=p=0",
                file.getAbsolutePath()).trim();
    }

    /**
     * The media provider's part: rows for the Video, Audio and Images tables. Columns are those the
     * app reads; a row is registered by the test for a file it made.
     */
    public static final class MediaProvider extends ContentProvider {
        public static final String[] COLUMNS = {"_id", "_data", "title", "_display_name", "_size",
                "date_modified", "duration", "resolution", "artist", "year", "mime_type"};
        public static final List<Object[]> videos = new ArrayList<>();
        public static final List<Object[]> audios = new ArrayList<>();
        public static final List<Object[]> images = new ArrayList<>();

        public static void addVideo(File file, long durationMs, String resolution, long modified) {
            videos.add(new Object[]{videos.size() + 1, file.getAbsolutePath(), baseName(file), file.getName(),
                    file.length(), modified, durationMs, resolution, null, null, "video/mp4"});
        }

        public static void addAudio(File file, String title, int durationMs) {
            audios.add(new Object[]{audios.size() + 1, file.getAbsolutePath(), title, file.getName(),
                    file.length(), 0L, durationMs, null, "artist", "2020", "audio/mpeg"});
        }

        public static void addImage(File file) {
            images.add(new Object[]{images.size() + 1, file.getAbsolutePath(), baseName(file), file.getName(),
                    file.length(), 0L, 0L, null, null, null, "image/png"});
        }

        public static void clear() {
            videos.clear();
            audios.clear();
            images.clear();
        }

        private static String baseName(File file) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            List<Object[]> rows = path.contains("/video/") ? videos : path.contains("/audio/") ? audios : images;
            List<Object[]> sorted = new ArrayList<>(rows);
            if (order != null && order.startsWith("date_modified")) {
                sorted.sort((a, b) -> Long.compare((Long) a[5], (Long) b[5]) * (order.endsWith("DESC") ? -1 : 1));
            } else {
                sorted.sort((a, b) -> ((String) a[2]).compareTo((String) b[2]));
            }
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : sorted) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
