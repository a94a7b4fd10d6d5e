/*
 * Tests NewMainActivity, built fresh in setUp with external storage pinned to AppPaths.rootDir. It
 * covers the bottom bar's page switching and camera recording, and the storage request a tile
 * makes when storage is denied. It also covers the rate prompt, driven by AppRater's start count,
 * and the back-key exit dialog. The rate test counts setUp's build as the first launch and each
 * later setup() of NewMainActivity as one more.
 */
package com.misaza.editvideo.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.util.AppRater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The home screen: its two pages and bottom bar, recording with the camera, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The activity from setUp. The rate test also passes it as the context for reading and setting
     * AppRater's count.
     */
    private NewMainActivity home;

    @Before
    public void setUp() {
        TestHost.installHost();
        // The device keeps one external storage, the one AppPaths was built on.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.rootDir).toPath());
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @Test
    public void bottomBarSwitchesPagesAndRecordsWithTheCamera() throws Exception {
        ViewPager pager = home.findViewById(R.id.main_pager);
        // i_user shows page 1, and i_home goes back to page 0.
        home.findViewById(R.id.i_user).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.i_home).performClick();
        assertEquals(0, pager.getCurrentItem());

        // i_ept leaves the pager on page 0 and starts video capture for result.
        home.findViewById(R.id.i_ept).performClick();
        assertEquals(0, pager.getCurrentItem());
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", capture.intent.getAction());
        // "output" is the key of MediaStore.EXTRA_OUTPUT. The URI comes from the app's file
        // provider.
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("com.misaza.editvideo.share.fileProvider", output.getAuthority());

        // The camera's part: it records into the file behind the URI it was given.
        File made = TestHost.makeVideo(new File(AppPaths.recordDir, output.getLastPathSegment()), 1, 160, 120, false);
        // A null data intent means the screen has to rely on the URI it handed to the camera.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The newest broadcast must be a media-scan request for the recorded file.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(made.getPath(), scan.getData().getPath());
    }

    @Test
    public void tileWithoutStorageAsksTheSystemThenOpensTheList() {
        // With both storage permissions denied, the tile first shows a dialog instead of opening
        // the list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.rl_rotate).performClick();
        // Accepting the tile's dialog leads on to the permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> true, 0);
        // never asked before: the system's prompt, not the settings page
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The zero-filled array reports each permission as granted.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // After the grant the tile goes straight on to SelectVideosActivity with type 3.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals("com.misaza.editvideo.ui.SelectVideosActivity", list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("type", -1));
    }

    @Test
    public void ratePromptShowsOnTheThirdAndTenthLaunchOnly() {
        // setUp was the first launch
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // The second launch shows no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // The third launch shows one.
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(third.isShowing());
        // Declining leaves the count at 3.
        third.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idleUntil(() -> !third.isShowing(), 1000);
        assertEquals(3, AppRater.getStartCount(home));

        // Setting the count to 9 makes the next build the tenth launch.
        AppRater.setStartCount(home, 9);
        Robolectric.buildActivity(NewMainActivity.class).setup();
        AlertDialog tenth = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(third, tenth);
        tenth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> !tenth.isShowing(), 1000);
        // Accepting moves the count to 20 and starts the store's market URI for the app.
        assertEquals(20, AppRater.getStartCount(home));
        assertEquals("market://details?id=com.misaza.editvideo", shadowOf(home).getNextStartedActivity().getDataString());
        // This build is the 21st launch, and the latest alert dialog is still the tenth's, so no
        // new prompt appeared.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        assertSame(tenth, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backShowsExitDialogWithNativeAdAndOkFinishes() {
        // The back key is sent through onKeyDown.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.idleUntil(() -> true, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.flt_container);
        // The dialog's ad container must already hold a view, and the activity must not be
        // finishing yet.
        assertTrue("the native ad's view", ad.getChildCount() > 0);
        assertFalse(home.isFinishing());
        // OK closes the dialog and finishes the home screen.
        dialog.findViewById(R.id.set_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
