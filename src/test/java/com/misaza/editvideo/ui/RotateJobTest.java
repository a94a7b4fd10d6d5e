/*
 * Opens the rotate screen from its home tile and checks both outcomes of a save. A quarter turn
 * must swap the output's width and height and keep its length. A source with a readable header but
 * corrupted media data must end in the failure toast, with no output left in AppPaths.rotateDir
 * and no detail screen.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RotateJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void rotate90SwapsWidthAndHeight() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 2, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 2000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_rotate);
        assertEquals(RotateActivity.class, editor.getClass());
        // The 90 degree choice, so 320x240 must come out as 240x320.
        editor.findViewById(R.id.rb_rotate_90).performClick();
        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertEquals("240", TestHost.probe(out, "v", "width"));
        assertEquals("320", TestHost.probe(out, "v", "height"));
        assertEquals(2.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.2);
    }

    @Test
    public void unreadableSourceLeavesNoOutputAndShowsTheError() throws Exception {
        // The header reads, so ffmpeg opens the source and creates the output, but every frame is
        // garbage: ffmpeg exits with an error after the output file exists.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.mp4");
        video.getParentFile().mkdirs();
        // +faststart places the moov index before mdat, so the header stays intact when everything
        // after mdat is overwritten.
        TestHost.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2",
                "-pix_fmt", "yuv420p", "-movflags", "+faststart", video.getAbsolutePath());
        byte[] bytes = Files.readAllBytes(video.toPath());
        // Fills 0x5a from just past the first mdat tag to the end of the file, leaving the box
        // header and all the metadata before it readable.
        Arrays.fill(bytes, new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mdat") + 4, bytes.length, (byte) 0x5a);
        Files.write(video.toPath(), bytes);
        TestHost.MediaProvider.addVideo(video, 2000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_rotate);
        // Draining the intents queued on the way here lets the final assertNull see only what
        // saving starts.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // forget the screens started on the way here
        }
        // Saves straight from the menu item without choosing a rotation first.
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        // Waits up to 60 s of idling for a toast whose message begins with the failure text.
        TestHost.idleUntil(() -> toastText().startsWith("视频处理失败"), 60000);
        // The output ffmpeg had begun is deleted, and no detail screen opens.
        TestHost.idleUntil(() -> new File(AppPaths.rotateDir).list((dir, name) -> name.startsWith("broken")).length == 0, 5000);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast yet this returns an empty string, so the wait keeps polling instead of
        // throwing; the text is read from the toast layout's tv_message view.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }
}
