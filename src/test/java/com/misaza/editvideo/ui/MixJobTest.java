package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.widget.MixVideoItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MixJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void addedVideoIsJoinedAfterThePickedOne() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File first = TestHost.makeVideo(new File(dir, "first.mp4"), 2, 320, 240, true);
        File second = TestHost.makeVideo(new File(dir, "second.mp4"), 3, 240, 320, true);
        TestHost.MediaProvider.addVideo(first, 2000, "320x240", 2);
        TestHost.MediaProvider.addVideo(second, 3000, "240x320", 1);
        // composeVideo asks MediaExtractor for audio tracks, which Robolectric does not read.
        TestHost.addExtractorTracks(first, true);
        TestHost.addExtractorTracks(second, true);
        Activity editor = TestHost.openEditor(R.id.rl_mix);
        assertEquals(MixActivity.class, editor.getClass());
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // forget the screens started on the way here
        }
        // The add tile (last in the strip) opens the video list for a result; its second video
        // (the older one) is picked there and handed back.
        ((MixVideoItemView) itemAt(editor, 1)).getIvPicture().performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity list = TestHost.start(pick);
        itemAt(list, 1).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertEquals(5.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.3);
        assertEquals("640", TestHost.probe(out, "v", "width"));
        assertEquals("audio", TestHost.probe(out, "a", "codec_type"));
    }

    /** The item view at the position of the screen's recycler_view, once the list holds it. */
    private static android.view.View itemAt(Activity screen, int position) {
        RecyclerView items = screen.findViewById(R.id.recycler_view);
        TestHost.idleUntil(() -> items.getAdapter().getItemCount() > position, 10000);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }
}
