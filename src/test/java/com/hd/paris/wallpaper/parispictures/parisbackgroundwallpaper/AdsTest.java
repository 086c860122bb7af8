/*
 * Drives AdHelper.showInterstitial and preloadInterstitial with three placement ids and
 * comma-separated settings, then reads each day's show and click counts back from the app's
 * preferences. Every test launches the home activity first, because AdHelper takes that activity
 * as its context. Each call is followed by idling the main looper, so the posted load, show and
 * click work finishes before the counts are read. The fake SDKs' static switches (a forced load
 * failure code and a click on show) outlive a test, so clearTestSwitches resets them after each
 * one.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Interstitials through AdHelper's waterfall, caps, impression rule and failure handling. */
public class AdsTest extends AppTestBase {
    /**
     * Set by each test through launch(); shows, clicks and show read it, so they only work after
     * that call.
     */
    private tennessee activity;

    /** A placement setting: show cap 5, click cap 2, shown from the first call on, every time. */
    private static String placement(String type, String unit) {
        // The fourth and fifth numbers are the start-after and every-nth parts of the impression
        // rule, as the impression test shows; the sixth is the max that the session's draw must
        // stay below.
        return "5,0,2,0,1,100," + type + "," + unit;
    }

    private long shows(String placement) {
        return AdHelper.getShowCount(activity, placement);
    }

    private long clicks(String placement) {
        // Clicks live directly in prefs under "their" + day + placement, the same key the caps
        // test writes to put b at its click cap.
        return prefs().getLong("their" + today() + placement, 0);
    }

    private boolean show(String first, String second, String third) {
        // The result is not the same as a show: in the impression test the first skipped call
        // returns true and the second returns false.
        boolean started = AdHelper.showInterstitial(activity, "a", first, "b", second, "c", third);
        idle();
        return started;
    }

    @After
    public void clearTestSwitches() {
        // Static switches on the fake SDK classes, so without this reset one test's forced failure
        // or click would reach the next test.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoadWithCode = 0;
        com.google.android.gms.ads.interstitial.InterstitialAd.clickWhenShown = false;
        com.facebook.ads.InterstitialAd.failNextLoadWithCode = 0;
    }

    @Test
    public void eachNetworkLoadsAndShowsOnceCountedForPlacementAndShared() {
        activity = launch();
        // Unity units are written as game#unit, unlike the other two networks.
        String[][] networks = {{"admob", "unit-a"}, {"audience", "unit-a"}, {"unity", "game#unit-a"}};
        for (int i = 0; i < networks.length; i++) {
            assertTrue(show(placement(networks[i][0], networks[i][1]), null, null));
            // The same placement a shows under each network in turn, so its count grows by one per
            // loop, and the shared id stored under alamaalam counts every show as well.
            assertEquals(i + 1, shows("a"));
            assertEquals(i + 1, shows(prefs().getString("alamaalam", null)));
            assertEquals("a", AdHelper.getLastShownPlacement());
        }
    }

    @Test
    public void placementsWithoutUnitOrAtTheirCapsPassToTheNext() {
        activity = launch();
        // a's setting ends with an empty unit, so it is passed over and b shows in its place.
        assertTrue(show("5,0,2,0,1,100,admob,", placement("audience", "unit-b"), placement("admob", "unit-c")));
        assertEquals(1, shows("b"));

        // Puts a at its show cap (5) and b at its click cap (2) for today, so c shows; b's count
        // stays at the 1 from the previous call.
        prefs().edit().putLong("force" + today() + "a", 5).putLong("their" + today() + "b", 2).apply();
        assertTrue(show(placement("admob", "unit-a"), placement("admob", "unit-b"), placement("unity", "game#unit-c")));
        assertEquals(1, shows("b"));
        assertEquals(1, shows("c"));

        prefs().edit().putLong("force" + today() + "c", 5).apply();
        // With c capped too, no placement qualifies and the call returns false.
        assertFalse(show(placement("admob", "unit-a"), placement("admob", "unit-b"), placement("unity", "game#unit-c")));

        // Settings whose fourth or sixth number does not parse are rejected in the same way.
        assertTrue(AdHelper.showInterstitial(activity, "d", "5,0,2,x,1,100,admob,unit-d", "e", "5,0,2,0,1,,admob,unit-e", "f", placement("admob", "unit-f")));
        idle();
        assertEquals(1, shows("f"));
    }

    @Test
    public void impressionRuleSkipsCallsUntilItsTurnAndBelowTheSessionDraw() {
        activity = launch();
        // Start after 2 calls, then every 3rd: calls 1 and 2 are skipped, call 3 shows.
        String everyThird = "5,0,2,2,3,100,admob,unit-a";
        assertTrue(show(everyThird, null, null));
        assertEquals(0, shows("a"));
        assertFalse(show(everyThird, null, null));
        assertEquals(0, shows("a"));
        assertTrue(show(everyThird, null, null));
        assertEquals(1, shows("a"));
        // Every 0th is read as every call.
        assertTrue(show("5,0,2,0,0,100,admob,unit-a", null, null));
        assertEquals(2, shows("a"));

        // The session's draw for a placement (1..shripal) must stay below the impression max.
        String gallery = prefs().getString("retaining", null);
        // An impression max of 1 leaves no draw from 1 upward below it, so none of the three calls
        // can show.
        for (int call = 0; call < 3; call++) {
            // The other two slots carry no setting, so nothing else can show in the gallery
            // placement's place.
            AdHelper.showInterstitial(activity, gallery, "5,0,2,0,1,1,admob,unit-g", "b", null, "c", null);
            idle();
        }
        assertEquals(0, shows(gallery));
    }

    @Test
    public void clicksCountForPlacementAndShared() {
        activity = launch();
        // Makes the fake AdMob interstitial report a click as soon as it shows.
        com.google.android.gms.ads.interstitial.InterstitialAd.clickWhenShown = true;
        show(placement("admob", "unit-a"), null, null);
        assertEquals(1, clicks("a"));
        assertEquals(1, clicks(prefs().getString("alamaalam", null)));
    }

    @Test
    public void listedLoadFailuresExhaustThePlacementForTheDayAndTryTheNext() {
        activity = launch();
        // The next AdMob load fails with code 3, one of the listed codes, which exhausts placement
        // a for the day.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoadWithCode = 3;
        assertTrue(AdHelper.preloadInterstitial(activity, "a", placement("admob", "unit-a"), "b", placement("audience", "unit-b"), "c", null, false));
        idle();
        // An exhausted placement reads as 9999 shows, far above its cap of 5.
        assertEquals(9999, shows("a"));
        // The next placement was loaded in its place and is ready to show.
        assertTrue(show(placement("admob", "unit-a"), placement("audience", "unit-b"), null));
        assertEquals(1, shows("b"));

        com.facebook.ads.InterstitialAd.failNextLoadWithCode = 1001;
        AdHelper.preloadInterstitial(activity, "b", placement("audience", "unit-b"), "c", placement("unity", "game#unit-c"), "a", null, true);
        idle();
        // b's audience load fails with 1001, so b is exhausted and the call ends with c shown
        // once.
        assertEquals(9999, shows("b"));
        assertEquals(1, shows("c"));

        // Other codes end the load without exhausting the placement.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoadWithCode = 2;
        AdHelper.preloadInterstitial(activity, "d", placement("admob", "unit-d"), "c", placement("unity", "game#unit-c"), "a", null, true);
        idle();
        // Code 2 leaves d at 0 shows and c still at 1, so nothing is exhausted and no other
        // placement is shown.
        assertEquals(0, shows("d"));
        assertEquals(1, shows("c"));
    }
}
