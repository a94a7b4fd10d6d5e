/*
 * Checks VideoDetailActivity in the save-preview mode that startForResult opens. The caller is a
 * bare Activity built fresh in setUp. Each test writes a short 64x48 clip into AppPaths.cutDir as
 * the output. It then checks what keep, discard and share do to that file and to the activity's
 * result code.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The detail screen an editor opens on its output: keep (reward ad, rename), discard, share. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * The calling activity; open() starts the detail screen from it and reads its started-activity
     * queue.
     */
    private Activity editor;

    @Before
    public void setUp() {
        TestHost.installHost();
        // The device keeps one external storage, the one AppPaths was built on (the share's root).
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.rootDir).toPath());
        editor = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void keepShowsTheRewardAdThenRenamesTheOutput() throws Exception {
        File out = output("clip_cut.mp4");
        Activity detail = open(out);
        detail.findViewById(R.id.tv_save).performClick();
        // The rename dialog appears only after the reward ad, so the test waits up to 5000 ms for
        // any dialog.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        // rewardVideoAD is a private field, read by reflection. hasShown() confirms the ad ran
        // before the rename dialog.
        assertTrue("reward ad shown first",
                ((RewardVideoAD) ReflectionHelpers.getField(detail, "rewardVideoAD")).hasShown());
        Dialog rename = ShadowDialog.getLatestDialog();
        // a name already taken: nothing is overwritten and the dialog stays for another name
        output("taken.mp4");
        ((EditText) rename.findViewById(R.id.et_name)).setText("taken");
        // taken.mp4 now exists in cutDir, so confirming "taken" must be refused.
        rename.findViewById(R.id.btn_confirm).performClick();
        // The refused name leaves the output under its old name, and the screen stays open.
        assertTrue(out.exists());
        assertFalse(detail.isFinishing());
        ((EditText) rename.findViewById(R.id.et_name)).setText("holiday");
        rename.findViewById(R.id.btn_confirm).performClick();

        assertFalse(out.exists());
        // The typed name gets the .mp4 extension, and the file stays in cutDir.
        assertTrue(new File(AppPaths.cutDir, "holiday.mp4").exists());
        assertTrue(detail.isFinishing());
        // A successful rename finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void discardDeletesTheOutputAndShareSendsItThroughTheFileProvider() throws Exception {
        File out = output("other_cut.mp4");
        Activity detail = open(out);
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Share starts a chooser that wraps an ACTION_SEND intent. The stream is a content URI
        // from the app's file provider, not a file URI.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.misaza.editvideo.share.fileProvider", uri.getAuthority());
        // The URI path ends with the output's place under VideoEditer/Cut. This holds only while
        // external storage and AppPaths.rootDir agree.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/VideoEditer/Cut/other_cut.mp4"));

        // Cancel deletes the output and finishes with RESULT_CANCELED.
        detail.findViewById(R.id.tv_cancel).performClick();
        assertFalse(out.exists());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    private static File output(String name) throws Exception {
        // output() makes a 1 s 64x48 clip under the given name in AppPaths.cutDir.
        return TestHost.makeVideo(new File(AppPaths.cutDir, name), 1, 64, 48, false);
    }

    /** The detail screen in save-preview mode, started as BaseEditPresenter starts it. */
    private Activity open(File out) {
        VideoDetailActivity.startForResult(editor, out.getAbsolutePath(), 0L);
        // startNext builds the activity that startForResult just asked the caller to start.
        return TestHost.startNext(editor);
    }
}
