/*
 * Makes a 3 s clip, opens ToGifActivity from its tile, and saves through the options menu. It
 * waits for the intent that starts GifDetailActivity. It then checks the GIF's codec, frame rate
 * and length with ffprobe. Finally it opens the detail screen and counts the frames of the
 * drawable shown there. Unlike the other editor tests, it reads the started intent itself instead
 * of using saveAndAwaitDetail.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToGifJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void gifTileThroughListToGifDetail() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 3, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 3000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_video_gif);
        assertEquals(ToGifActivity.class, editor.getClass());
        // Drains the started-activity queue, so the intent read after the save is the one the save
        // starts and not one left over from opening the editor.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // forget the screens started before the save
        }
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        // peekNextStartedActivity leaves the intent in the queue for the next line to take. The
        // conversion is given up to 60000 ms.
        TestHost.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(GifDetailActivity.class.getName(), next.getComponent().getClassName());
        File gif = new File(next.getStringExtra("videoPath"));
        assertTrue(gif.getName(), gif.getName().endsWith(".gif") && gif.exists());
        assertEquals("gif", TestHost.probe(gif, "v", "codec_name"));
        // The GIF is expected at 10 frames a second over the clip's full 3 s.
        assertEquals("10/1", TestHost.probe(gif, "v", "r_frame_rate"));
        assertEquals(3.0, Double.parseDouble(TestHost.probe(gif, "v", "duration")), 0.2);

        // The detail screen shows the GIF, animated: 3 s at 10 frames a second.
        ImageView view = TestHost.start(next).findViewById(R.id.iv_gif);
        // Glide sets the drawable later, so the test waits until it is a GifDrawable before
        // reading the frame count.
        TestHost.idleUntil(() -> view.getDrawable() instanceof GifDrawable, 10000);
        // 3 s at 10 frames a second makes 30 frames, with one frame of tolerance.
        assertEquals(30, ((GifDrawable) view.getDrawable()).getFrameCount(), 1);
    }
}
