package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void fixedRatioCropKeepsTheRatioInEvenPixels() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 2, 400, 300, false);
        TestHost.MediaProvider.addVideo(video, 2000, "400x300", 1);
        Activity editor = TestHost.openEditor(R.id.rl_resize);
        assertEquals(CropActivity.class, editor.getClass());
        // The crop frame shows once the player reports the video's size; Robolectric's player does
        // not decode, so the test plays that part (TestHost.showVideoSize).
        TestHost.showVideoSize(editor, 400, 300);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.clip_view).getVisibility());
        editor.findViewById(R.id.tv_16_9).performClick();
        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        // The whole width at 16:9 is 400 x 225 video pixels; the height is rounded down to even.
        assertEquals("400", TestHost.probe(out, "v", "width"));
        assertEquals("224", TestHost.probe(out, "v", "height"));
    }
}
