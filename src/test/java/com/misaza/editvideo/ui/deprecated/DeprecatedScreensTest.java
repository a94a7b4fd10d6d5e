/*
 * Follows the older screen path. LoadingActivity asks for storage and hands over to HomeActivity,
 * whose first tile opens MainActivity's coloured function grid. HomeActivity also records with the
 * camera and opens ShowPrivacyActivity. There is no setUp here calling TestHost.installHost, and
 * only the recording test pins external storage. laidOut() gives each RecyclerView a layout so
 * view holders exist before their items are clicked.
 */
package com.misaza.editvideo.ui.deprecated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.ui.SelectVideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The old screens: LoadingActivity -> HomeActivity -> MainActivity, and ShowPrivacyActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeprecatedScreensTest {

    /**
     * laidOut() measures the list, then lays it out at 1000x4000. The tall layout is what lets the
     * loop below find holders for positions 0 through 9; a holder outside the laid-out area would
     * be null.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void loadingAsksStorageThenHomeEditTileOpensTheColouredFunctionGrid() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The host's permission dialog: the user grants storage.
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        // The storage request came from setup(). The test grants it on the application, then calls
        // onRequestPermissionsResult itself to deliver the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Once storage is granted, loading finishes and starts the home screen.
        assertTrue(loading.isFinishing());
        Activity home = TestHost.startNext(loading);
        assertEquals(HomeActivity.class, home.getClass());

        laidOut(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity main = TestHost.startNext(home);
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView grid = laidOut(main);
        // home_colors must hold at least ten entries, and card i is expected to show colors[i].
        int[] colors = main.getResources().getIntArray(R.array.home_colors);
        assertEquals(10, grid.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            CardView card = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cv_item);
            assertEquals(colors[i], card.getCardBackgroundColor().getDefaultColor());
        }
        // Position 3 starts SelectVideosActivity with type 3.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectVideosActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(3, select.getIntExtra("type", -1));
    }

    @Test
    public void homeRecordsWithTheCameraAndScansTheRecordedFile() throws Exception {
        // The device keeps one external storage, the one AppPaths was built on.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.rootDir).toPath());
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        laidOut(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // Only the last path segment of EXTRA_OUTPUT, the file name, is used to place the fake
        // recording in AppPaths.recordDir.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's part: it records into the file behind the URI it was given.
        File made = TestHost.makeVideo(new File(AppPaths.recordDir, output.getLastPathSegment()), 1, 160, 120, false);
        // The result has no data intent, so the screen must find the file through the URI it
        // handed out.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast's data path must be the recorded file.
        assertEquals(made.getPath(), broadcasts.get(broadcasts.size() - 1).getData().getPath());
    }

    @Test
    public void showPrivacyLoadsTheTextTheFlagNames() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The privacy and terms links open the same WebView screen, each loading a different asset
        // file.
        home.findViewById(R.id.tv_privacy).performClick();
        WebView privacy = TestHost.startNext(home).findViewById(R.id.web_view);
        assertEquals("file:///android_asset/privacy.txt", shadowOf(privacy).getLastLoadedUrl());
        home.findViewById(R.id.tv_user_terms).performClick();
        WebView terms = TestHost.startNext(home).findViewById(R.id.web_view);
        assertEquals("file:///android_asset/userterms_md.txt", shadowOf(terms).getLastLoadedUrl());
    }
}
