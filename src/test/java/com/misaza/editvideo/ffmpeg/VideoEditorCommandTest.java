/*
 * Runs VideoEditor jobs end to end. Each test writes small clips with the host's ffmpeg into a
 * work folder under external storage and starts a job with a TestObserver. await pumps the main
 * looper until that observer terminates, and the output is then read back through TestHost.probe.
 * The tests cover output naming when the destination already exists, whole-second cut times, and
 * joining inputs whose audio tracks differ.
 */
package com.misaza.editvideo.ffmpeg;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.misaza.editvideo.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import io.reactivex.Observer;
import io.reactivex.observers.TestObserver;

/** The command rules the editing jobs rest on, through VideoEditor's own methods and the host's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorCommandTest {

    private File dir;

    @Before
    public void setUp() {
        TestHost.installHost();
        dir = new File(Environment.getExternalStorageDirectory(), "work");
    }

    @Test
    public void existingOutputIsKeptAndTheNewOneGetsFourDigits() throws Exception {
        String src = TestHost.makeVideo(new File(dir, "src.mp4"), 1, 64, 48, false).getPath();
        File dest = new File(dir, "out.mp4");
        // The first call's output keeps the name out.mp4 and is 48 wide.
        await(observer -> VideoEditor.getInstance().transposeVideo(observer, src, dest.getPath(), 1, 1));
        // This call finds out.mp4 already there and writes to out plus four digits, which comes
        // out 64 wide, so the two results can be told apart by width.
        await(observer -> VideoEditor.getInstance().transposeVideo(observer, src, dest.getPath(), 0, 1));
        assertEquals("48", TestHost.probe(dest, "v", "width"));
        // The pattern matches names such as out0123.mp4; exactly one must exist, so the second job
        // neither overwrote the first file nor wrote twice.
        String[] others = dir.list((d, name) -> name.matches("out\\d{4}\\.mp4"));
        assertEquals(1, others.length);
        assertEquals("64", TestHost.probe(new File(dir, others[0]), "v", "width"));
    }

    @Test
    public void cutTimesArePassedAsWholeSecondsWithMinutes() throws Exception {
        // A 63 s source, so the 61.9 s end point lies inside it.
        String src = TestHost.makeVideo(new File(dir, "long.mp4"), 63, 64, 48, false).getPath();
        File dest = new File(dir, "cut.mp4");
        // 61.9 s is passed as 00:01:01.
        await(observer -> VideoEditor.getInstance().cutVideo(observer, src, dest.getPath(), 63000, 0, 61900, 1));
        // Truncating 61.9 gives 61, and a tolerance of 0.5 separates that from 61.9 or 62.
        assertEquals(61.0, Double.parseDouble(TestHost.probe(dest, "v", "duration")), 0.5);
    }

    @Test
    public void composeDropsTheAudioWhenOneInputHasNone() throws Exception {
        File withAudio = TestHost.makeVideo(new File(dir, "a.mp4"), 1, 64, 48, true);
        File silent = TestHost.makeVideo(new File(dir, "b.mp4"), 1, 64, 48, false);
        // The host's extractor: composeVideo reads the tracks through MediaExtractor.
        TestHost.addExtractorTracks(withAudio, true);
        TestHost.addExtractorTracks(silent, false);
        File dest = new File(dir, "mix.mp4");
        await(observer -> VideoEditor.getInstance().composeVideo(observer,
                Arrays.asList(withAudio.getPath(), silent.getPath()), dest.getPath(), 1));
        assertEquals("video", TestHost.probe(dest, "v", "codec_type"));
        // An empty probe result means the output has no audio stream at all, even though one input
        // had sound.
        assertEquals("", TestHost.probe(dest, "a", "codec_type"));
    }

    /** Starts one job and idles the main looper until its observer got true and completion. */
    private static void await(Consumer<Observer<Boolean>> job) {
        TestObserver<Boolean> observer = new TestObserver<>();
        job.accept(observer);
        // isTerminated also turns true on an error, so a failed job ends the wait too and then
        // fails assertNoErrors.
        TestHost.idleUntil(observer::isTerminated, 60000);
        observer.assertNoErrors().assertValue(true);
    }
}
