/*
 * Checks that the twelve badge counters set in PrefsManager while the home screen is up come back
 * after they are zeroed. Tearing NewMainActivity down through its lifecycle writes them to the
 * file at AppPaths.badgeCountFile, and LoadingActivity.importBadge reads that file back into the
 * preferences. The file is deleted first, so a file left by an earlier run cannot satisfy the
 * existence check.
 */
package com.misaza.editvideo.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misaza.editvideo.TestHost;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.ui.deprecated.LoadingActivity;
import com.misaza.editvideo.ui.newui.NewMainActivity;
import com.misaza.editvideo.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Badge counts: saved to file when the home page goes, restored into the preferences at the next start. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * Each key is given its index plus one, so a key swapped with another or left at zero fails
     * its own assertion.
     */
    private static final String[] KEYS = {"crop_badge_count", "rotate_badge_count", "compose_badge_count",
            "cut_badge_count", "delogo_badge_count", "mixing_badge_count", "speed_badge_count", "video_badge_count",
            "picture_badge_count", "gif_badge_count", "add_sound_badge_count", "sticker_badge_count"};

    @Test
    public void countsSurviveTheFileRoundTrip() {
        TestHost.installHost();
        File file = new File(AppPaths.badgeCountFile);
        file.delete();
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
        for (int i = 0; i < KEYS.length; i++) {
            // Values run from 1 to 12: crop_badge_count gets 1 and sticker_badge_count gets 12.
            PrefsManager.getInstance().putInt(KEYS[i], i + 1);
        }
        // Pause, stop and destroy run in that order, and the file must exist afterwards, so one of
        // these steps writes it.
        home.pause().stop().destroy();
        assertTrue(file.exists());

        for (String key : KEYS) {
            // Zeroing every key means any value found after the import can only have come from the
            // file.
            PrefsManager.getInstance().putInt(key, 0);
        }
        LoadingActivity.importBadge(); // as the splash does
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], i + 1, PrefsManager.getInstance().getInt(KEYS[i]));
        }
    }
}
