/*
 * Robolectric tests of the home activity's user page. setUp builds NewMainActivity after
 * TestHost.installHost and clicks the i_user view, and tap() lays out the page's RecyclerView so
 * that a tile's view holder exists to be clicked by adapter position. Each test taps tiles or
 * links and then checks what follows: the activity TestHost.startNext returns, a custom toast, an
 * alert and permission request, a shared preference, or the intent Robolectric records for the
 * next start.
 */
package com.misaza.editvideo.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ui.ManageVideosActivity;
import com.misaza.editvideo.ui.SongPhotosActivity;
import com.misaza.editvideo.ui.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The user page of the home screen (page 1): its six tiles and the three links below them. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    private NewMainActivity home;

    @Before
    public void setUp() {
        // Called before the activity is built, so whatever it installs is in place when
        // NewMainActivity is created.
        TestHost.installHost();
        // setup() drives the activity through create, start and resume, so its views exist for
        // findViewById.
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.i_user).performClick();
    }

    private void tap(int position) {
        RecyclerView list = home.findViewById(R.id.user_page_list);
        // Robolectric runs no layout pass by itself. measure(0, 0) gives both dimensions an
        // unspecified spec, and layout gives a 1000 by 1000 box, which makes the RecyclerView bind
        // the holders it can show.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so a
        // tile outside the 1000-pixel box fails here with a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void myWorksListsOnlyTheAppsVideosAndOpensOneWithoutSaveOrDiscard() throws Exception {
        // One video goes under AppPaths.cutDir and one under DCIM. Both are registered with the
        // fake media provider, and only the first may be listed.
        File own = TestHost.makeVideo(new File(AppPaths.cutDir, "own_cut.mp4"), 1, 160, 120, false);
        File other = TestHost.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/other.mp4"), 1, 160, 120, false);
        TestHost.MediaProvider.addVideo(own, 1000, "160x120", 1);
        TestHost.MediaProvider.addVideo(other, 1000, "160x120", 2);
        tap(1);
        Activity works = TestHost.startNext(home);
        assertEquals(ManageVideosActivity.class, works.getClass());
        RecyclerView videos = works.findViewById(R.id.recycler_view);
        // The list fills after the activity starts, so the test waits, with 10000 as the limit,
        // until the adapter holds an item.
        TestHost.idleUntil(() -> videos.getAdapter().getItemCount() > 0, 10000);
        List<?> shown = ((ListAdapter<?, ?>) videos.getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals(own.getPath(), ((Video) shown.get(0)).getPath());

        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = TestHost.startNext(works);
        assertEquals(VideoDetailActivity.class, detail.getClass());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_action).getVisibility());
    }

    @Test
    public void otherAppsFeedbackAndPersonalAdSetting() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for a start that
        // no activity resolves, so tiles 2 and 3 take their not-installed path and show a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // neither app is installed
        tap(2);
        assertTrue(ShadowToast.showedCustomToast("没有安装抖音APP", R.id.tv_message));
        tap(3);
        assertTrue(ShadowToast.showedCustomToast("没有安装快手APP", R.id.tv_message));
        // With the check off again, starts are recorded without being resolved, so the mail
        // chooser of tile 4 can be inspected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // a mail app is

        tap(4);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT; that intent must be a SENDTO with a
        // mailto URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        tap(5);
        Activity setting = TestHost.startNext(home);
        assertEquals(PersonalAdSettingActivity.class, setting.getClass());
        View adSwitch = setting.findViewById(R.id.personal_ad_switch);
        adSwitch.performClick();
        // Each default is the opposite of the expected value, so the assertions pass only if the
        // click wrote the key: the first click stores false and the second stores true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("adSwitch", true));
        adSwitch.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("adSwitch", false));
    }

    @Test
    public void musicAlbumWithoutStorageAsksTheSystemFirst() {
        // Both storage permissions are denied, so tile 0 has to ask before it can open the album.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> true, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull("the system's prompt, not the settings page", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer permission requests, so the test calls the callback itself.
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission
        // reads as granted.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertEquals(SongPhotosActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheUrlsOfTheUrlConfig() {
        int[] links = {R.id.tv_privacy, R.id.tv_user_terms, R.id.tv_third_data_list};
        String[] urls = {"file:///android_asset/privacy.txt", "file:///android_asset/userterms_md.txt",
                "file:///android_asset/third_data.txt"};
        // links and urls are parallel arrays: each link must start one ACTION_VIEW for the asset
        // URL at the same index.
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }
}
