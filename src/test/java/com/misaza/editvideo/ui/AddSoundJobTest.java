/*
 * Drives the add-sound screen as a user would: it opens from the rl_add_music tile, the add button
 * is clicked, and the song picker's request is answered with a prepared file. Mute is then ticked,
 * the job is saved, and the file handed to the detail screen is checked. A six-second clip with
 * sound and an eight-second silent song are made with the host's ffmpeg. The output's audio must
 * be AAC, six seconds long and silent, which shows the original sound is gone and the song is cut
 * to the video's length.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AddSoundJobTest {

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void pickedSongReplacesTheMutedSound() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File video = TestHost.makeVideo(new File(dir, "DCIM/clip.mp4"), 6, 320, 240, true);
        TestHost.MediaProvider.addVideo(video, 6000, "320x240", 1);
        // The clip's tracks, audio included, are registered with the extractor shadow because
        // Robolectric does not read real media files.
        TestHost.addExtractorTracks(video, true);
        // A silent song: with the original muted, the output's sound must be silent too.
        File song = new File(dir, "Music/quiet.m4a");
        song.getParentFile().mkdirs();
        // anullsrc gives pure digital silence for 8 s, longer than the 6 s clip.
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo", "-t", "8",
                song.getAbsolutePath());
        Activity editor = TestHost.openEditor(R.id.rl_add_music);
        assertEquals(AddSoundActivity.class, editor.getClass());

        // As the user: the add button, then the song picker hands the song back (request 1).
        editor.findViewById(R.id.btn_add).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectSongsActivity.class.getName(), picker.getComponent().getClassName());
        // The result carries the song's path under videoPath and its label under name, which the
        // tv_song check below reads back.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("videoPath", song.getPath()).putExtra("name", "quiet"));
        assertEquals("quiet", ((TextView) editor.findViewById(R.id.tv_song)).getText().toString());
        View mute = editor.findViewById(R.id.cb_mute);
        // The mute box must be visible by now, or the click below would not reach a shown control.
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();

        File out = new File(TestHost.saveAndAwaitDetail(editor).getStringExtra("videoPath"));
        assertTrue(out.getPath(), out.exists());
        assertEquals("aac", TestHost.probe(out, "a", "codec_name"));
        // The output is 6 s, not the song's 8 s, so the added sound is trimmed to the video.
        assertEquals(6.0, Double.parseDouble(TestHost.probe(out, "a", "duration")), 0.2);
        String volume = TestHost.run("ffmpeg", "-v", "info", "-i", out.getAbsolutePath(), "-af", "volumedetect",
                "-f", "null", "-");
        // volumedetect reports a max_volume around -91 dB for all-zero samples, so none of the
        // clip's own sound was mixed in.
        assertTrue(volume, volume.contains("max_volume: -91"));
    }
}
