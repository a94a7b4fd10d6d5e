/*
 * Exercises SelectPicturesActivity from a bare host activity. open starts the picker through its
 * static start method and TestHost.startNext, and names waits for the grid's adapter to fill
 * before reading each Picture's name. The first half taps the second still and reads the result of
 * the finishing picker. The second half copies the bundled assets as the first launch does, then
 * opens the picker in sticker mode.
 */
package com.misaza.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.adapter.PictureAdapter;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.ui.deprecated.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The picture picker: media-provider stills (no GIFs) returned on a tap, and the default stickers. */
@RunWith(RobolectricTestRunner.class)
public class PicturePickerTest {

    private Activity caller;

    @Before
    public void setUp() {
        TestHost.installHost();
        // A plain Activity serves only as the screen the picker is started from.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void picksAStillOrListsTheDefaultStickers() throws Exception {
        addImage("DCIM/beach.png");
        File tree = addImage("DCIM/tree.jpg");
        // The GIF is registered with the provider but must not appear in the list of stills below.
        addImage("DCIM/wave.gif");

        Activity pictures = open(false);
        // Names come without their extension, in the order beach then tree.
        assertEquals(Arrays.asList("beach", "tree"), names(pictures));
        RecyclerView grid = pictures.findViewById(R.id.recycler_view);
        // Measuring and laying out on a 1000x1000 area makes the RecyclerView bind its view
        // holders; findViewHolderForAdapterPosition returns null for items that are not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Position 1 is tree, per the list just asserted.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(pictures.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        Intent result = shadowOf(pictures).getResultIntent();
        // A picture's path is returned under the videoPath key, with its label under name.
        assertEquals(tree.getAbsolutePath(), result.getStringExtra("videoPath"));
        assertEquals("tree", result.getStringExtra("name"));

        LoadingActivity.copyAssets(RuntimeEnvironment.getApplication()); // the first run's set-up
        List<String> stickers = names(open(true));
        // Sorted because only the set of three stickers is checked, not their order.
        Collections.sort(stickers);
        assertEquals(Arrays.asList("sticker_arrow", "sticker_heart", "sticker_star"), stickers);
    }

    private static File addImage(String relative) throws Exception {
        File file = new File(AppPaths.rootDir, relative);
        file.getParentFile().mkdirs();
        TestHost.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=red:size=32x32", "-frames:v", "1",
                file.getAbsolutePath());
        TestHost.MediaProvider.addImage(file);
        return file;
    }

    /**
     * isStick chooses between the stills list and the sticker list.
     */
    private Activity open(boolean isStick) {
        SelectPicturesActivity.start(caller, isStick, 2);
        return TestHost.startNext(caller);
    }

    private static List<String> names(Activity pictures) {
        RecyclerView grid = pictures.findViewById(R.id.recycler_view);
        // Idles for up to 10 s until at least one item is present, since the list fills after the
        // screen starts.
        TestHost.idleUntil(() -> grid.getAdapter().getItemCount() > 0, 10000);
        List<String> names = new ArrayList<>();
        for (Object picture : ((PictureAdapter) grid.getAdapter()).getData()) {
            names.add(((Picture) picture).getName());
        }
        return names;
    }
}
