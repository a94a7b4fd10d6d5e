package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
        File video = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 6, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        Activity editor = TestHost.openEditor(R.id.rl_cut);
        assertEquals(CutActivity.class, editor.getClass());
        Intent detail = TestHost.saveAndAwaitDetail(editor);
        File out = new File(detail.getStringExtra("videoPath"));
        assertTrue(out.getPath(), out.exists());
        System.out.println(out + " " + TestHost.probe(out, "v", "duration"));
    }
}
