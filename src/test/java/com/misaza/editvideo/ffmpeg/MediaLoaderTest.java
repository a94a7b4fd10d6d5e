/*
 * Feeds MediaLoader through TestHost's fake media provider and Robolectric's metadata shadow,
 * takes the first emission of each loader stream with blockingFirst, and flattens it into strings
 * to compare with expected rows. Real files are written with the host's ffmpeg so that existence
 * checks pass. Some provider rows point at paths that are never created, which shows they are left
 * out. Every test works under AppPaths.rootDir after installHost has run.
 */
package com.misaza.editvideo.ffmpeg;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.TestHost.MediaProvider;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.entity.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MediaLoader's rules beyond the lists' own tests: missing files, resolutions, song durations and headers. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    private MediaLoader loader;

    @Before
    public void setUp() {
        TestHost.installHost();
        loader = MediaLoader.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void videosSkipMissingFilesAndTakeSizeFromMetadataElseTheProvider() throws Exception {
        // The encoded 64x48 frames only make the file exist; the expected size comes from the
        // metadata registered below.
        File tagged = TestHost.makeVideo(new File(AppPaths.rootDir, "DCIM/a_tagged.mp4"), 1, 64, 48, false);
        ShadowMediaMetadataRetriever.addMetadata(tagged.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(tagged.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(tagged.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The provider says 9000 ms and 1x1, yet the expected row reads 640X360 and 4000, so
        // metadata wins over the provider for both size and duration.
        MediaProvider.addVideo(tagged, 9000, "1x1", 1);
        // No metadata is registered for this file, so its row falls back to the provider's 320x240
        // and 2000 ms.
        MediaProvider.addVideo(TestHost.makeVideo(new File(AppPaths.rootDir, "DCIM/b_plain.mp4"), 1, 64, 48, false),
                2000, "320x240", 2);
        MediaProvider.addVideo(TestHost.makeVideo(new File(AppPaths.rootDir, "DCIM/c_phone.3gp"), 1, 176, 144, false),
                3000, "176x144", 3);
        // This file is never written to disk, so d_gone must not appear in the result.
        MediaProvider.addVideo(new File(AppPaths.rootDir, "DCIM/d_gone.mp4"), 5000, "64x48", 4);

        List<String> rows = new ArrayList<>();
        for (Video video : loader.getLocalVideos(4).blockingFirst()) {
            rows.add(video.getName() + " " + video.getResolution() + " " + video.getDuration());
        }
        // Names lose their extension, the resolution's separator comes back as an upper-case X,
        // and only the three existing files remain.
        assertEquals(Arrays.asList("a_tagged 640X360 4000", "b_plain 320X240 2000", "c_phone 176X144 3000"), rows);
    }

    @Test
    public void songsOfOneSecondOrLessAndMissingFilesAreDroppedOneHeaderPerInitial() throws Exception {
        // 1001 ms is just over one second and is kept, while tick at exactly 1000 ms is dropped.
        song("zoo.m4a", "Zoo", 1001);
        song("apple.m4a", "Apple", 5000);
        // This title is expected under the [a] header, so a title that does not start with a Latin
        // letter is still grouped with the Latin ones rather than set apart.
        song("quiet.m4a", "安静", 5000);
        // Lower-case amber shares the [a] header with Apple, so initials are compared without case
        // and each letter gets one header.
        song("amber.m4a", "amber", 5000);
        song("tick.m4a", "Aa tick", 1000);
        // Bye has a provider row but no file, so it is dropped like the short song.
        MediaProvider.addAudio(new File(AppPaths.rootDir, "Music/gone.m4a"), "Bye", 5000);

        List<String> rows = new ArrayList<>();
        for (Song song : loader.getLocalSongs().blockingFirst()) {
            rows.add(song.getItemType() == Song.Header ? "[" + song.getInitial() + "]" : song.getDisplayName());
        }
        // Each header shows as its initial in brackets and comes before its group; Zoo's header is
        // the lower-case [z].
        assertEquals(Arrays.asList("[a]", "Apple", "amber", "安静", "[z]", "Zoo"), rows);
    }

    @Test
    public void picturesSkipMissingFilesAndTheGifModeListsOnlyGifs() throws Exception {
        File gif = image("DCIM/wave.gif");
        image("DCIM/tree.png");
        MediaProvider.addImage(new File(AppPaths.rootDir, "DCIM/gone.gif"));

        // In the GIF mode only wave.gif is kept: tree.png is filtered out, and gone.gif is skipped
        // because its file does not exist.
        List<Picture> pictures = loader.getLocalPictures(true, false).blockingFirst();
        assertEquals(1, pictures.size());
        assertEquals(gif.getAbsolutePath(), pictures.get(0).getPath());
    }

    private static void song(String name, String title, int durationMs) throws Exception {
        File file = new File(AppPaths.rootDir, "Music/" + name);
        file.getParentFile().mkdirs();
        // Every song file is one second of sine tone whatever durationMs says, so the loader's
        // length filter works on the provider's value.
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", file.getAbsolutePath());
        MediaProvider.addAudio(file, title, durationMs);
    }

    private static File image(String relative) throws Exception {
        File file = new File(AppPaths.rootDir, relative);
        file.getParentFile().mkdirs();
        // Writes a single 16x16 frame; ffmpeg picks the image format from the file extension.
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=size=16x16", "-frames:v", "1",
                file.getAbsolutePath());
        MediaProvider.addImage(file);
        return file;
    }
}
