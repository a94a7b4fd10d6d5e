/*
 * Plays the song-photo album flow the way a user would. It makes two still pictures and a 12 s
 * sine-tone song with ffmpeg, then opens the album screen from the first tile of the home screen's
 * user page. It answers each picker through the activity shadow, saves, and probes the output with
 * ffprobe. Each answer pops the next intent started for result, so the clicks must come in the
 * order the screen starts its pickers. The 10 s expected for the video stream is two pictures at
 * about five seconds each.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.ui.newui.NewMainActivity;
import com.misaza.editvideo.widget.PhotoPictureItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongPhotosJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void albumTileToDetailMakesFiveSecondsPerPictureWithTheSong() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs makes sure DCIM exists under the shadow external storage before ffmpeg writes
        // into it.
        dir.mkdirs();
        File png = picture(new File(dir, "one.png"));
        File jpg = picture(new File(dir, "two.jpg"));
        File song = new File(dir, "song.m4a");
        // The tone lasts 12 s, longer than the two pictures' 10 s, so the song can cover the whole
        // output.
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=12",
                song.getAbsolutePath());

        // As the user: the user page, its first tile 音乐相册.
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.i_user).performClick();
        RecyclerView tiles = home.findViewById(R.id.user_page_list);
        // The user page's list fills in later, so the test waits up to 5000 ms for a holder at
        // position 0; clicking without one would throw a NullPointerException.
        TestHost.idleUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null, 5000);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity album = TestHost.startNext(home);
        assertEquals(SongPhotosActivity.class, album.getClass());

        // The picture picker opens at once (request 1); the add cell, always last, opens it again.
        pickPicture(album, png);
        RecyclerView photos = album.findViewById(R.id.recycler_view);
        // With one picture in, the adapter holds that picture at 0 and the add cell at 1. Clicking
        // the add cell's picture view starts the picker a second time.
        TestHost.idleUntil(() -> photos.findViewHolderForAdapterPosition(1) != null, 5000);
        ((PhotoPictureItemView) photos.findViewHolderForAdapterPosition(1).itemView).getIvPicture().performClick();
        pickPicture(album, jpg);
        // Two pictures plus the add cell make three items.
        assertEquals(3, photos.getAdapter().getItemCount());
        // The song (request 4).
        album.findViewById(R.id.btn_add).performClick();
        // The song button starts SelectSongsActivity for result. Its reply uses the keys the
        // picture picker uses: "videoPath" for the file and "name" for the title.
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(SelectSongsActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("videoPath", song.getPath()).putExtra("name", "song"));
        assertEquals("song", ((TextView) album.findViewById(R.id.tv_song)).getText().toString());

        // saveAndAwaitDetail returns the detail screen's intent, whose "videoPath" extra names the
        // output file.
        File out = new File(TestHost.saveAndAwaitDetail(album).getStringExtra("videoPath"));
        assertTrue(out.getPath(), out.exists());
        // Two pictures at five seconds each make 10 s, and the test allows 0.3 s either way.
        assertEquals(10.0, Double.parseDouble(TestHost.probe(out, "v", "duration")), 0.3);
        // 320 is the width of the testsrc frames that picture() writes.
        assertEquals("320", TestHost.probe(out, "v", "width"));
        assertEquals("audio", TestHost.probe(out, "a", "codec_type"));
    }

    /**
     * picture() writes one 320x240 frame of ffmpeg's test pattern into the file. ffmpeg picks the
     * image format from the extension, so one.png and two.jpg come out as PNG and JPEG.
     */
    private static File picture(File file) throws Exception {
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1",
                file.getAbsolutePath());
        return file;
    }

    /**
     * pickPicture() pops the next intent started for result and checks that it targets
     * SelectPicturesActivity. It then answers RESULT_OK with the picture's path and file name. It
     * fails if the screen has started no picker since the last pop.
     */
    private static void pickPicture(Activity album, File picture) {
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicturesActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("videoPath", picture.getPath()).putExtra("name", picture.getName()));
    }
}
