package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
