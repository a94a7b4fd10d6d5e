package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.widget.PreviewCropPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void cutTileThroughListToDetailWritesTheSelectedRange() throws Exception {
        // A keyframe each second, as a camera writes them: the cut copies the streams, so it can
        // only start on a keyframe.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        TestHost.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=6", "-f", "lavfi",
                "-i", "sine=duration=6", "-pix_fmt", "yuv420p", "-g", "25", "-shortest", video.getAbsolutePath());
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_cut);
        assertEquals(CutActivity.class, editor.getClass());
        // As the user: the start thumb to about 1.6 s, the end thumb to about 5 s.
        TestHost.dragRange(editor, 1600, 5000, 6000);
        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        // VideoEditor passes whole seconds: -ss 00:00:01 -t 00:00:03 (not 1.6 s and 3.4 s).
        assertEquals(3.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.25);
    }

    @Test
    public void longClipStripScrollsBackToItsWindowAndTheEndThumbShowsItsFrame() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/long.mp4"), 90, 64, 48, false);
        TestHost.MediaProvider.addVideo(video, 90000, "64x48", 1);
        // The retriever's part: frames where a strip of 15 thumbnails (10 a minute) samples them.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 14; i++) {
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), i * (90000L / 14) * 1000, frame);
        }
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 89200L * 1000, frame);
        Activity editor = TestHost.openEditor(R.id.rl_cut);
        PreviewCropPlayerView strip = editor.findViewById(R.id.preview_crop_player_view);
        RecyclerView thumbs = strip.findViewById(R.id.recycler_view);
        TestHost.idleUntil(() -> thumbs.getAdapter().getItemCount() == 15, 10000);

        thumbs.scrollBy(100, 0);
        assertEquals(60000 + strip.getLeftProgress(), strip.getRightProgress());
        thumbs.scrollBy(-100, 0);
        assertEquals(0, strip.getLeftProgress());
        assertEquals(60000, strip.getRightProgress());

        // The end thumb held at 40 s: the preview shows 40 s, not the window's start.
        View range = ((ViewGroup) strip.findViewById(R.id.ll_seek_bar)).getChildAt(0);
        float edge = 35 * editor.getResources().getDisplayMetrics().density;
        float y = range.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, range.getWidth() - edge, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE,
                edge + (range.getWidth() - 2 * edge) * 2 / 3, y, 0));
        TestHost.idleUntil(() -> true, 0);
        assertEquals(strip.getRightProgress(), strip.getExoPlayer().getCurrentPosition(), 500);
    }
}
