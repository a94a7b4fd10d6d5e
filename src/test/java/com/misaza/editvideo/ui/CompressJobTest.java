/*
 * Follows the compress tile from the home list to the compress screen, sets the compression bar
 * with a touch drag, saves, and checks the file the detail screen receives. The x264 settings
 * string stored in the output is searched for the CRF derived from the bar's value, which ties the
 * slider to the encoder option.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CompressJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void compressTileThroughListToDetailAppliesTheCrf() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 6, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_compress);
        assertEquals(CompressActivity.class, editor.getClass());

        // As the user: the bar (0 to 100, at 100) dragged to 77.
        IndicatorSeekBar bar = editor.findViewById(R.id.speed_seek_bar);
        // The track runs between the paddings: the drag starts at its right end, value 100, and
        // stops 77% of the way along.
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        TestHost.drag(bar, left + track, y, left + track * 0.77f, y);
        // A tolerance of 0.4 allows for pixel positions mapping only roughly onto progress.
        assertEquals(77f, bar.getProgressFloat(), 0.4f);
        assertEquals("压缩率：77%", ((TextView) editor.findViewById(R.id.tv_compress)).getText().toString());

        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertTrue(out.getPath(), out.exists());
        // Decodes without an error, keeps the length, and x264 wrote crf (int) (14 + 0.2 x 77) (the source has 23).
        assertEquals("", TestHost.run("ffmpeg", "-v", "error", "-i", out.getAbsolutePath(), "-f", "null", "-"));
        assertEquals(6.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.2);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text.
        String stream = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
        // The spaces on both sides keep crf=29.0 from matching inside a longer token.
        assertTrue(stream.contains(" crf=29.0 "));
        // The higher CRF must make the output smaller than the source.
        assertTrue(out.length() < video.length());
    }
}
