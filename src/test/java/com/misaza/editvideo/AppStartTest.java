/*
 * Runs the app's start end to end under Robolectric. The package's launcher intent starts the
 * first activity, and the test grants what its consent dialog requests. It then waits for the
 * splash to hand over, starts the home screen and saves a screenshot of it. Native graphics mode
 * makes that screenshot draw real pixels. The system's part, starting activities and the
 * permission screen, is played by TestHost and Robolectric's shadows.
 */
package com.misaza.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.ui.newui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * The start, as the README runs it: the manifest's launcher under the real Application, the host
 * granting what the consent dialog asks for, the splash ad running out, and the home screen it ends
 * on printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherAsksConsentThenShowsSplashAdThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so this follows whichever activity is
        // declared there as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FragmentActivity splash = (FragmentActivity) TestHost.start(launch);
        // The dialog is added through a fragment transaction, so the looper is idled for up to 5
        // seconds until the tag "permission" appears.
        TestHost.idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("permission") != null, 5000);
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("permission");
        System.out.println("Screen: " + splash.getClass().getName() + " with consent dialog "
                + TestHost.visibleTexts(consent.getView()));
        RecyclerView asked = consent.getView().findViewById(R.id.permission_list);
        // The dialog's list holds one row per permission asked for, and at least one row is
        // required.
        assertTrue("the permissions asked for are listed", asked.getAdapter().getItemCount() > 0);
        consent.getView().findViewById(R.id.grant_permissions).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Consumes the intent for the system's permission screen, so the next started activity
        // read later is the splash's own hand-over.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // peek leaves the intent queued for startNext; up to 10 seconds covers the splash ad's
        // countdown.
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertTrue(splash.isFinishing());
        Activity home = TestHost.startNext(splash);
        assertEquals(NewMainActivity.class, home.getClass());
        // A zero timeout with an always-true condition idles the main looper once, letting work
        // posted by the home screen run before its texts are read.
        TestHost.idleUntil(() -> true, 0);
        List<String> texts = TestHost.visibleTexts(home.getWindow().getDecorView());
        // The path is relative to the working directory of the test run.
        File png = new File("target/start-screen.png");
        TestHost.screenshot(home, png);
        System.out.println("Screen: " + home.getClass().getName() + " " + texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
