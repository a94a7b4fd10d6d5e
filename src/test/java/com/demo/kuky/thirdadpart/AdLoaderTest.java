/*
 * Drives AdLoader's static showSplashAd and showNativeAd inside a real Robolectric activity,
 * recording each AdCallback call as a string so that both order and count can be asserted. The
 * first test writes an ad params cache with one bad entry per gate and expects each gate to end in
 * one failure per call, with no view added. The second runs a splash ad at its daily cap through
 * its countdown, then shows the next call being refused. The main looper is advanced by simulated
 * time, so countdowns and delayed callbacks run without real waiting.
 */
package com.demo.kuky.thirdadpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** AdLoader's gating of the splash and native ads, and a splash ad within the cap running out. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private Activity activity;
    private FrameLayout container;
    private TextView skip;
    /**
     * Shared by both tests and cleared before each call, so an expected list holds only the
     * callbacks of that call.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdSkipped() {
            events.add("skipped");
        }

        @Override
        public void onAdFailed() {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        // A fresh activity for each test. The container is set as its content view so the ad view
        // is attached to a window; the skip label stays detached and is only read for its text.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        skip = new TextView(activity);
        activity.setContentView(container);
    }

    @Test
    public void noParamsNoUnitBlankIdsOrCapReachedFailWithoutAnAdView() throws Exception {
        File cache = new File(activity.getFilesDir(), "ad_cache/ad_params.json");
        cache.getParentFile().mkdirs();
        // Four entries, each failing one gate: a platform other than tencent, a blank unit id, an
        // empty app id, and a max of 2.
        Files.write(cache.toPath(), ("[" + entity("other_platform", 3, "1", "2", "other") + ","
                + entity("blank_unit", 3, "1", " ", "tencent") + "," + entity("blank_app", 3, "", "2", "tencent") + ","
                + entity("capped", 2, "1", "2", "tencent") + "]").getBytes(StandardCharsets.UTF_8));
        // A count of 3 against a max of 2 puts "capped" over its cap; a count equal to the max
        // still loads, as the second test shows.
        AdParamUtils.setCount(activity, AdParamUtils.preferenceKey("capped"), 3);

        // "no_such_position" has no entry in the cache at all.
        for (String position : Arrays.asList("no_such_position", "other_platform", "blank_unit", "blank_app", "capped")) {
            events.clear();
            AdLoader.showSplashAd(activity, container, skip, position, callback);
            AdLoader.showNativeAd(activity, container, position, callback);
            // Five seconds of looper time is longer than the three-second splash countdown, so any
            // late callback would still land in events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Each of the two calls must fail exactly once, splash first, and neither may reach
            // onAdShow.
            assertEquals(position, Arrays.asList("failed", "failed"), events);
            assertEquals(position, 0, container.getChildCount());
            // getAdUnitId applies the same gates, so none of these positions yields a unit id.
            assertNull(position, AdLoader.getAdUnitId(activity, position));
        }
    }

    @Test
    public void splashAtTheCapStillShowsTicksDismissesThenTheCapStopsIt() {
        // This test writes no cache, so the unit ids come from the bundled default params.
        assertEquals("2000000003", AdLoader.getAdUnitId(activity, "reward_position"));
        String key = AdParamUtils.preferenceKey("splash_position");
        AdParamUtils.setCount(activity, key, 5); // max 5: a count equal to max still loads

        AdLoader.showSplashAd(activity, container, skip, "splash_position", callback);
        // A plain idle runs only work that is due now, without moving the clock, so the label
        // still shows the first count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("点击跳过 3", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("点击跳过 2", skip.getText().toString());
        // Two more seconds reach the three-second mark: the ad is dismissed rather than skipped,
        // and the container is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("show", "dismissed"), events);
        assertEquals(View.GONE, container.getVisibility());
        // Showing counted the impression: 5 becomes 6, one past the max of 5.
        assertEquals(6, AdParamUtils.getCount(activity, key));

        events.clear();
        // Removing the first ad's view makes the child count checked below belong to this call
        // alone.
        container.removeAllViews();
        AdLoader.showSplashAd(activity, container, skip, "splash_position", callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At 6, over the max of 5, the splash call fails without showing.
        assertEquals(Collections.singletonList("failed"), events);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Builds one params entry with a single unit of quantity 1; e.g. entity("capped", 2, "1", "2",
     * "tencent") gives
     * {"position":"capped","max":2,"units":[{"ad_app_id":"1","ad_unit_id":"2","platform":"tencent","quantity":1}]}.
     */
    private static String entity(String position, int max, String appId, String unitId, String platform) {
        return "{\"position\":\"" + position + "\",\"max\":" + max + ",\"units\":[{\"ad_app_id\":\"" + appId
                + "\",\"ad_unit_id\":\"" + unitId + "\",\"platform\":\"" + platform + "\",\"quantity\":1}]}";
    }
}
