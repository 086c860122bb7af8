/*
 * Opens the rate screen from the home screen with openRateScreen and checks which of three texts
 * it shows and how its buttons behave. The choice follows the rotation of opens, the stored
 * set_or_save_count, the rating flag under webcast and AdHelper's static adsEnabled switch. Tests
 * write these prefs directly to jump to a case. Buttons are judged by the intents they start, ad
 * show counts and whether the screen finishes, including the finish that follows a resume after an
 * opened link or ad.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The rate / promo screen that downloading or setting a wallpaper opens. */
public class RateScreenTest extends AppTestBase {
    private static String text(yamha screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launchCountRotatesRateFlowLinkAndMoreApps() {
        tennessee activity = launch();
        String[] information = {"jasamit", "assembler", "marking"};
        // Opens 1, 2 and 3 show the strings under jasamit, assembler and marking; only the first
        // has standings visible.
        for (int launch = 0; launch < information.length; launch++) {
            yamha screen = openRateScreen(activity).get();
            assertEquals(prefs().getString(information[launch], null), text(screen, R.id.marie));
            assertEquals(launch == 0 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.standings).getVisibility());
            assertEquals(prefs().getString("spain", null), text(screen, R.id.advanced));
            assertEquals(prefs().getString("enamel", null), text(screen, R.id.triumph));
            assertEquals(prefs().getString("betsy", null), text(screen, R.id.declares));
            assertEquals(prefs().getString("remembers", null), text(screen, R.id.senmal));
        }
    }

    @Test
    public void afterRatingLaunchesAlternateLinkAndMoreApps() {
        tennessee activity = launch();
        // With webcast at 1 the rate flow is skipped, so the first two opens show assembler and
        // then marking.
        prefs().edit().putLong("webcast", 1).apply();
        assertEquals(prefs().getString("assembler", null), text(openRateScreen(activity).get(), R.id.marie));
        assertEquals(prefs().getString("marking", null), text(openRateScreen(activity).get(), R.id.marie));
    }

    @Test
    public void rateFlowHasNoLaterWhenForcedWhileUnratedAndAdsOffOrFromTheFourthLaunch() {
        tennessee activity = launch();
        // Uses up the first open, so by rotation the next would not be the rate flow.
        openRateScreen(activity);
        // A static field, turned back on below so it cannot leak into later tests.
        AdHelper.adsEnabled = false;
        yamha screen = openRateScreen(activity).get();
        assertEquals(prefs().getString("jasamit", null), text(screen, R.id.marie));
        // With ads off and no rating yet, the rate flow comes back with Later (declares) hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.declares).getVisibility());

        AdHelper.adsEnabled = true;
        // From a stored count of 3 the next open shows the rate flow again, still without Later,
        // even with ads on.
        prefs().edit().putLong("set_or_save_count", 3).apply();
        screen = openRateScreen(activity).get();
        assertEquals(prefs().getString("jasamit", null), text(screen, R.id.marie));
        assertEquals(View.GONE, screen.findViewById(R.id.declares).getVisibility());
    }

    @Test
    public void yesOnRateFlowCountsRatingFallsBackToStoreAndLaterBecomesBack() {
        tennessee activity = launch();
        yamha screen = openRateScreen(activity).get();
        screen.findViewById(R.id.senmal).performClick();
        idle();

        // Yes records the rating under webcast.
        assertEquals(1, prefs().getLong("webcast", 0));
        // No store is installed here: the review fails and openRatePage opens the web link.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The web link is the string under sweden followed by the package name, and it is the only
        // intent started.
        assertEquals(prefs().getString("sweden", null) + app.getPackageName(), store.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Later turns into BACK and Yes hides; BACK then finishes the screen.
        assertEquals("BACK", text(screen, R.id.declares));
        assertEquals(View.GONE, screen.findViewById(R.id.senmal).getVisibility());
        screen.findViewById(R.id.declares).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yesOnLinkOpensItWithPrefixForDigitsOrTextAndReturnCloses() {
        tennessee activity = launch();
        openRateScreen(activity);
        // The stored value and an all-digit one take the threesome and hollywood prefixes
        // respectively.
        String[] values = {prefs().getString("asserted", null), "12345"};
        String[] prefixes = {prefs().getString("threesome", null), prefs().getString("hollywood", null)};
        for (int i = 0; i < values.length; i++) {
            // A count of 1 makes the next open the link case.
            prefs().edit().putString("asserted", values[i]).putLong("set_or_save_count", 1).apply();
            ActivityController<yamha> screen = openRateScreen(activity);
            screen.get().findViewById(R.id.senmal).performClick();
            assertEquals(prefixes[i] + values[i], shadowOf(app).getNextStartedActivity().getDataString());
            // Returning from the opened link finishes the screen.
            screen.pause().resume();
            assertTrue(screen.get().isFinishing());
        }
    }

    @Test
    public void laterShowsAnAdAndTheReturnCloses() {
        tennessee activity = launch();
        ActivityController<yamha> screen = openRateScreen(activity);
        screen.get().findViewById(R.id.declares).performClick();
        idle();
        assertFalse(screen.get().isFinishing());
        // Later shows the interstitial for the placement stored under cimel and leaves the screen
        // open until the return.
        assertEquals(1, AdHelper.getShowCount(screen.get(), prefs().getString("cimel", null)));
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void laterClosesWhenNoAdQualifies() {
        tennessee activity = launch();
        for (String placement : new String[] {"rate1", "rate2", "rate3"}) {
            // Capping rate1 to rate3 for today leaves Later no ad to show, so it finishes at once.
            prefs().edit().putLong("force" + today() + placement, 5).apply();
        }
        yamha screen = openRateScreen(activity).get();
        screen.findViewById(R.id.declares).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeButtonClosesAndAPlainReturnStays() {
        tennessee activity = launch();
        ActivityController<yamha> screen = openRateScreen(activity);
        // Without a link or ad opened first, a resume keeps the screen open; maadhav closes it.
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.maadhav).performClick();
        assertTrue(screen.get().isFinishing());
    }
}
