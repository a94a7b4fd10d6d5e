/*
 * Makes a 6 s 320x240 clip and an 80x60 solid red picture, then opens WaterMarkActivity from its
 * tile. It hands the picture back as the picker's result, drags the range to about 1 s through 4.5
 * s, and saves. It then checks that the output keeps the source's size and length. Grayscale
 * frames of the source and the output are compared at three times, to show the picture appears
 * only inside the range.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterMarkJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void pictureIsBurntInOnlyInsideTheChosenRange() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File video = TestHost.makeVideo(new File(dir, "DCIM/clip.mp4"), 6, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        File picture = new File(dir, "DCIM/logo.png");
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=red:size=80x60", "-frames:v", "1",
                picture.getAbsolutePath());
        Activity editor = TestHost.openEditor(R.id.rl_add_watermark);
        assertEquals(WaterMarkActivity.class, editor.getClass());
        TestHost.showVideoSize(editor, 320, 240);

        // As the user: 图片, then the picker hands the picture back (request 2).
        editor.findViewById(R.id.tv_picture).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicturesActivity.class.getName(), picker.getComponent().getClassName());
        // The reply carries only "videoPath"; no "name" extra is sent here.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("videoPath", picture.getPath()));
        // The range's thumbs: start to about 1 s, end to about 4.5 s of the 6 s.
        TestHost.dragRange(editor, 1000, 4500, 6000);

        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertTrue(out.getPath(), out.exists());
        assertEquals("320", TestHost.probe(out, "v", "width"));
        assertEquals("240", TestHost.probe(out, "v", "height"));
        // The watermark keeps the 6 s length, within 0.2 s.
        assertEquals(6.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.2);
        // The 80x60 red picture shows at 2.5 s, and neither at 0.5 s nor at 5.5 s.
        assertTrue(changedPixels(video, out, 2.5) > 1000);
        assertTrue(changedPixels(video, out, 0.5) < 50);
        assertTrue(changedPixels(video, out, 5.5) < 50);
    }

    /** How many pixels of the two files' frames at the time differ clearly in brightness. */
    private static int changedPixels(File source, File out, double time) throws Exception {
        // Both frames use one byte per pixel, so equal lengths mean equal frame sizes and the loop
        // can compare them byte by byte.
        byte[] a = grayFrame(source, time);
        byte[] b = grayFrame(out, time);
        assertEquals(a.length, b.length);
        int changed = 0;
        for (int i = 0; i < a.length; i++) {
            // A pixel counts when its brightness differs by more than 48 out of 255. The & 0xff
            // reads each signed byte as 0 to 255.
            changed += Math.abs((a[i] & 0xff) - (b[i] & 0xff)) > 48 ? 1 : 0;
        }
        return changed;
    }

    /**
     * grayFrame() seeks to the given time and writes one frame as raw 8-bit gray, one byte per
     * pixel, then reads it back. A 320x240 frame comes to 76800 bytes.
     */
    private static byte[] grayFrame(File video, double time) throws Exception {
        // The time is appended to the video's path, so clip.mp4 at 2.5 becomes clip.mp42.5.gray.
        // Each file and time pair gets its own file beside its video.
        File raw = new File(video.getPath() + time + ".gray");
        TestHost.run("ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(time), "-i", video.getAbsolutePath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", raw.getAbsolutePath());
        return Files.readAllBytes(raw.toPath());
    }
}
