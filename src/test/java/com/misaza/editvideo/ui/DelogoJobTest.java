package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Environment;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.widget.CropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DelogoJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void drawnRectangleIsRemovedKeepingSizeAndLength() throws Exception {
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 2, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 2000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_remove_watermark);
        assertEquals(DelogoActivity.class, editor.getClass());
        // The frame shows once the player reports the video's size; Robolectric's player does not
        // decode, so the test plays that part (TestHost.showVideoSize).
        TestHost.showVideoSize(editor, 320, 240);
        // As the user: the frame's lower right corner dragged to the middle marks the logo.
        CropView box = editor.findViewById(R.id.clip_view);
        RectF frame = box.getCroppedRect();
        TestHost.drag(box, frame.right - 2, frame.bottom - 2, frame.centerX(), frame.centerY());
        assertEquals(frame.width() / 2, box.getCroppedRect().width(), 3);
        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertEquals("320", TestHost.probe(out, "v", "width"));
        assertEquals("240", TestHost.probe(out, "v", "height"));
        assertEquals(2.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.2);
    }
}
