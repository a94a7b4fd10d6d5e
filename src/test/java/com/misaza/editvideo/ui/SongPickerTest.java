/*
 * Makes three 2 s tone files and registers each one twice: with the test media provider, so the
 * list can find it, and with ShadowMediaPlayer's media info, so the player can open it. It then
 * opens SelectSongsActivity. The adapter's data is one flat list in which header rows and song
 * rows sit side by side. The test lays out the RecyclerView so view holders exist. It clicks one
 * row's icon to start a preview and another row's add button to finish with the pick.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.adapter.SongAdapter;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The song picker: initial-letter sections, preview playback from a row, and the picked song returned. */
@RunWith(RobolectricTestRunner.class)
public class SongPickerTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void listsSongsUnderInitialsPlaysPreviewAndReturnsThePick() throws Exception {
        // The songs are added out of order (Cloud, Beat, then the Chinese title), so the expected
        // list proves the adapter sorts them rather than keeping insertion order.
        File cloud = addSong("cloud.m4a", "Cloud");
        File beat = addSong("beat.m4a", "Beat");
        addSong("love.m4a", "爱你");

        Activity picker = Robolectric.buildActivity(SelectSongsActivity.class).setup().get();
        RecyclerView songs = picker.findViewById(R.id.recycler_view);
        SongAdapter adapter = (SongAdapter) songs.getAdapter();
        // The adapter fills after the screen is set up, so the test waits up to 10000 ms for any
        // item.
        TestHost.idleUntil(() -> adapter.getItemCount() > 0, 10000);
        List<String> rows = new ArrayList<>();
        for (Song song : adapter.getData()) {
            // Headers become "[initial]" and songs become their display name, so a single list of
            // strings checks both the order and the grouping.
            rows.add(song.getItemType() == Song.Header ? "[" + song.getInitial() + "]" : song.getDisplayName());
        }
        // Each header comes before its songs, and the Chinese title is expected under [a].
        assertEquals(Arrays.asList("[a]", "爱你", "[b]", "Beat", "[c]", "Cloud"), rows);

        // measure(0, 0) and a 1000x2000 layout create the view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 2000);
        // Position 3 is Beat: [a] is 0, the Chinese title 1, [b] 2, Beat 3.
        row(songs, 3).findViewById(R.id.iv_icon).performClick();
        // Preview playback goes through the RxAudioPlayer singleton's MediaPlayer. The test waits
        // until that player exists and reports it is playing, then checks it was given Beat's
        // file.
        TestHost.idleUntil(() -> player() != null && player().isPlaying(), 10000);
        assertEquals(DataSource.toDataSource(beat.getAbsolutePath()), shadowOf(player()).getDataSource());

        // Position 5 is Cloud ([c] is 4). Its add button finishes the picker and returns the pick.
        row(songs, 5).findViewById(R.id.tv_add).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result uses the same "videoPath" and "name" keys that the song-photo album reads.
        assertEquals(cloud.getAbsolutePath(), result.getStringExtra("videoPath"));
        assertEquals("Cloud", result.getStringExtra("name"));
    }

    /** A 2 s tone made with ffmpeg, as the media provider and the media player know it. */
    private static File addSong(String name, String title) throws Exception {
        // Songs live under AppPaths.rootDir/Music; mkdirs creates that folder on the first call.
        File file = new File(AppPaths.rootDir, "Music/" + name);
        file.getParentFile().mkdirs();
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                file.getAbsolutePath());
        // The 2000 ms given here matches the 2 s tone, both in the provider row and in the
        // MediaInfo duration.
        TestHost.MediaProvider.addAudio(file, title, 2000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MediaPlayer player() {
        return RxAudioPlayer.getInstance().getMediaPlayer();
    }
}
