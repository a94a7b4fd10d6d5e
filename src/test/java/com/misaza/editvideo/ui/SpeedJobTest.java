/*
 * Makes a 6 s 320x240 clip with sound, registers it with the media provider and the extractor, and
 * opens SpeedActivity through its editor tile. It drags the speed bar to 1.8x and saves. ffprobe
 * must then show both the video and the audio stream cut to 6 / 1.8, about 3.33 s.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class SpeedJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void speedTileThroughListToDetailScalesTheDuration() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 6, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        TestHost.addExtractorTracks(video, true);
        Activity editor = TestHost.openEditor(R.id.rl_respeed);
        assertEquals(SpeedActivity.class, editor.getClass());

        // As the user: the bar (0.5x to 2.0x, at 1.0x) dragged to 1.8x.
        IndicatorSeekBar bar = editor.findViewById(R.id.speed_seek_bar);
        // The drag maps speed onto the track between the paddings. The bar spans 0.5x to 2.0x, a
        // range of 1.5. A third of the track is 0.5 + 0.5 = 1.0x. The end point, 1.3/1.5 of the
        // track, gives 0.5 + 1.3 = 1.8x.
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        TestHost.drag(bar, left + track / 3, y, left + track * 1.3f / 1.5f, y);
        // The expected durations use the value the bar actually holds, not the nominal 1.8.
        float speed = bar.getProgressFloat();
        assertEquals(1.8f, speed, 0.02f);
        assertEquals("速度：1.8x", ((TextView) editor.findViewById(R.id.tv_speed)).getText().toString());

        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        // Picture and sound both play at the speed: 6 s / 1.8.
        String[] streams = TestHost.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
                "-of", "csv=p=0", out.getAbsolutePath()).trim().split("\n");
        // csv=p=0 prints one "codec_type,duration" line per stream, such as "video,3.333333". Two
        // lines mean exactly two streams, and the prefixes stripped below expect video first and
        // audio second.
        assertEquals(2, streams.length);
        // 6 / 1.8 is about 3.33 s, with 0.1 s allowed either way.
        assertEquals(6 / speed, Double.parseDouble(streams[0].replace("video,", "")), 0.1);
        assertEquals(6 / speed, Double.parseDouble(streams[1].replace("audio,", "")), 0.1);
    }
}
