/*
 * Exercises AdParamUtils' params loading against a local HttpServer on port 8765 that loadAdParams
 * is expected to fetch from, and its per-position daily counters. The loading test walks one cache
 * file through five states. When absent, the bundled default is returned and a refresh starts;
 * when fresh, it is read as is. When stale, it is returned while a refresh rewrites it; stale with
 * the server failing, it is kept; when too short, it counts as missing. Background fetches are
 * awaited by polling the cache file and the server's answer count while TestHost idles the main
 * looper.
 */
package com.demo.kuky.thirdadpart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.demo.kuky.thirdadpart.entities.AdEntity;
import com.misaza.editvideo.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad params job: bundled default, cached JSON, refresh from the configured URL, daily counters. */
@RunWith(RobolectricTestRunner.class)
public class AdParamsTest {
    /**
     * The refreshed params: one splash entry with max 7 and a tencent unit with id "9". They
     * differ from the bundled default (three entries, first max 5), so each read shows which
     * source it came from.
     */
    private static final String SERVED = "[{\"position\":\"splash_position\",\"max\":7,\"units\":[{\"ad_app_id\":\"1\","
            + "\"ad_unit_id\":\"9\",\"platform\":\"tencent\",\"quantity\":1,\"keywords\":\"\"}]}]";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile. Any code
     * other than 200 is answered with a JSON object instead of the params array.
     */
    private volatile int status = 200;
    /**
     * Incremented only after the body is written, so a test can tell that the server has finished
     * an answer.
     */
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // A fixed loopback port; the cache can only ever hold SERVED if the refresh reaches this
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/ad_params.json", exchange -> {
            byte[] body = (status == 200 ? SERVED : "{\"error\":\"server busy, try later\"}").getBytes(StandardCharsets.UTF_8);
            // The body's length is sent as the content length for both the good and the error
            // answer.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.incrementAndGet();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, freeing the port for the next test.
        server.stop(0);
    }

    @Test
    public void defaultFirstThenRefreshedCacheThenStaleCacheStillUsed() throws Exception {
        File cache = new File(context.getFilesDir(), "ad_cache/ad_params.json");
        List<AdEntity> first = AdParamUtils.loadAdParams(context);
        // With no cache file yet, the bundled default is returned.
        assertEquals(3, first.size());
        assertEquals(5, first.get(0).getMax());

        // The first load also started a fetch; this waits until the file holds exactly SERVED.
        awaitCache(cache, SERVED);
        List<AdEntity> cached = AdParamUtils.loadAdParams(context);
        assertEquals(1, cached.size());
        assertEquals(7, cached.get(0).getMax());
        // findUnitByPlatform picks the unit of the given platform out of the entry's units.
        assertEquals("9", AdParamUtils.findUnitByPlatform(cached.get(0), "tencent").getAd_unit_id());

        // a stale cache is used now and fetched again for later calls
        Files.write(cache.toPath(), SERVED.replace("\"max\":7", "\"max\":8").getBytes(StandardCharsets.UTF_8));
        // Dating the file two hours back makes the cache stale; the load must still return its
        // contents (max 8) and then refetch.
        cache.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
        assertEquals(8, AdParamUtils.loadAdParams(context).get(0).getMax());
        awaitCache(cache, SERVED);

        // an error answer leaves the cached params in use
        status = 500;
        // Stale again, so this load triggers a fetch that receives the 500 answer.
        cache.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
        int before = served.get();
        assertEquals(7, AdParamUtils.loadAdParams(context).get(0).getMax());
        // Waits for the server to have answered; the half-second sleep leaves time for anything
        // the loader would write after that answer.
        TestHost.idleUntil(() -> served.get() > before, 10000);
        TestHost.sleep(500);
        // Still 7: the error body was not written over the cache.
        assertEquals(7, AdParamUtils.loadAdParams(context).get(0).getMax());

        // a cache shorter than 10 characters counts as missing
        Files.write(cache.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        // "[]" has 2 characters, under the 10-character minimum, so the three-entry default comes
        // back.
        assertEquals(3, AdParamUtils.loadAdParams(context).size());
    }

    @Test
    public void countersResetOnANewDayOnly() {
        String key = AdParamUtils.preferenceKey("splash_position");
        Calendar now = Calendar.getInstance();
        // A day is encoded as year times 1000 plus day of year; e.g. day 45 of year Y gives
        // Y*1000+45, and subtracting 1000 gives day 45 of Y-1, which must still count as a
        // different day.
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        // the same day of the year, a year ago
        PrefsStore.saveInt(context, "ad_day", today - 1000);
        AdParamUtils.incrementCount(context, key);
        AdParamUtils.incrementCount(context, key);
        // Reads the preferences file directly to check that counters are stored there under the
        // key preferenceKey returns.
        assertEquals(2, context.getSharedPreferences("com.ad.share.preference", 0).getInt(key, -1));

        // The stored day differs from today, so each listed position's counter is zeroed and today
        // is stored.
        AdParamUtils.resetDailyCounters(context, "splash_position", "native_position");
        assertEquals(0, AdParamUtils.getCount(context, key));
        assertEquals(today, PrefsStore.loadInt(context, "ad_day", 0));

        AdParamUtils.incrementCount(context, key);
        // It is the same day now, so the counter set since the reset stays at 1.
        AdParamUtils.resetDailyCounters(context, "splash_position");
        assertEquals(1, AdParamUtils.getCount(context, key));
    }

    private static void awaitCache(File cache, String expected) {
        // Polls for up to 10 seconds while idling the looper; the file must match exactly, not
        // merely exist.
        TestHost.idleUntil(() -> {
            try {
                return cache.exists() && expected.equals(new String(Files.readAllBytes(cache.toPath()),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A read that throws counts as not there yet, so polling goes on.
                return false;
            }
        }, 10000);
    }
}
