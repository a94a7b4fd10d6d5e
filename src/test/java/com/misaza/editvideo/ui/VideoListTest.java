/*
 * Writes three 1 s clips with chosen modification times: two in DCIM and one in the app's
 * VideoEditer/Cut folder. It opens the list from the home screen's cut tile and reads the grid's
 * names after each menu choice. shown() waits for the refresh spinner to stop, so each read sees a
 * finished load. Last, a fourth clip arrives and the refresh listener is called directly, as a
 * pull-down would.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.adapter.VideoAdapter;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ui.newui.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video list a home tile opens: its five orders from the options menu and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * The list activity and its SwipeRefreshLayout, set in the test and shared by pick() and
     * shown().
     */
    private Activity list;
    private SwipeRefreshLayout refresh;

    @Before
    public void setUp() {
        TestHost.installHost();
    }

    @Test
    public void menuOrdersAndFiltersTheListAndPullToRefreshReloadsIt() throws Exception {
        // The times 300, 100 and 200 make date order differ from title order. Newest first gives
        // beach, apple_cut, cat; by title it is apple_cut, beach, cat.
        addVideo("DCIM/beach.mp4", 300);
        addVideo("DCIM/cat.mp4", 100);
        addVideo("VideoEditer/Cut/apple_cut.mp4", 200);

        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.rl_cut).performClick();
        list = TestHost.startNext(home);
        refresh = list.findViewById(R.id.swipe_refresh_layout);

        assertEquals("newest first on opening", Arrays.asList("beach", "apple_cut", "cat"), shown());
        assertEquals(Arrays.asList("cat", "apple_cut", "beach"), pick(R.id.menu_date_old));
        // menu_video_edit keeps only clips in the app folder, and menu_video_old keeps the rest.
        assertEquals("edited: only the app folder", Arrays.asList("apple_cut"), pick(R.id.menu_video_edit));
        assertEquals("original: outside the app folder", Arrays.asList("beach", "cat"), pick(R.id.menu_video_old));
        assertEquals("all, by title", Arrays.asList("apple_cut", "beach", "cat"), pick(R.id.menu_video_all));
        assertEquals(Arrays.asList("beach", "apple_cut", "cat"), pick(R.id.menu_date_new));

        // a video arrives; the user pulls the list down, which keeps the chosen order
        pick(R.id.menu_video_all);
        // dog has the oldest time, 50, but sorts last by title. The expected list therefore shows
        // that the order chosen before the refresh still holds.
        addVideo("DCIM/dog.mp4", 50);
        // The spinner is turned on first so shown() waits until the reload turns it off again. The
        // listener is a private field, read by reflection.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals(Arrays.asList("apple_cut", "beach", "cat", "dog"), shown());
    }

    /**
     * addVideo() places the clip under AppPaths.rootDir. The 1000 ms and "64x48" given to the
     * provider match the clip makeVideo writes.
     */
    private static void addVideo(String relative, long modified) throws Exception {
        File file = TestHost.makeVideo(new File(AppPaths.rootDir, relative), 1, 64, 48, false);
        TestHost.MediaProvider.addVideo(file, 1000, "64x48", modified);
    }

    /**
     * pick() clicks the options-menu item and returns the grid's names once loading ends.
     */
    private List<String> pick(int menuItem) {
        shadowOf(list).clickMenuItem(menuItem);
        return shown();
    }

    /** The names the grid holds once the spinner stops. */
    private List<String> shown() {
        // The wait is up to 10000 ms; the condition is already true when nothing is refreshing.
        TestHost.idleUntil(() -> !refresh.isRefreshing(), 10000);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // getData() is read as plain Objects, so each item is cast to Video to get its name.
        for (Object video : ((VideoAdapter) grid.getAdapter()).getData()) {
            names.add(((Video) video).getName());
        }
        return names;
    }
}
