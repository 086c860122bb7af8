/*
 * Reaches the more-apps screen as a user does: three sets from the home screen each open the rate
 * screen, and on the third one Yes starts census. The tests check the eight entries' titles and
 * subtitles against strings stored in prefs, check that each image opens a store or web link, and
 * check that closing census makes the waiting rate screen close when it resumes. IMAGES and LINKS
 * are parallel: image i opens the link stored under LINKS[i].
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The more-apps screen, as Yes on the rate screen's more-apps choice opens it. */
public class MoreAppsTest extends AppTestBase {
    private static final int[] IMAGES = {R.id.savior, R.id.employees, R.id.decimal, R.id.tissues, R.id.bobby, R.id.appleton, R.id.selecting, R.id.xxxx};
    private static final String[] LINKS = {"changes", "auditory", "wish", "paranoid", "meghashyam", "joints", "climate", "bauer"};

    /**
     * Kept so the close test can pause and resume the rate screen that started census.
     */
    private ActivityController<yamha> rateScreen;

    private census openMoreApps() {
        tennessee activity = launch();
        openRateScreen(activity);
        // The first two opens show the rate flow and the link; only the third offers more apps.
        openRateScreen(activity);
        rateScreen = openRateScreen(activity);
        rateScreen.get().findViewById(R.id.senmal).performClick();
        return follow(census.class).get();
    }

    @Test
    public void entriesShowTheirTitlesFromSettings() {
        census screen = openMoreApps();
        int[] titles = {R.id.inverted, R.id.apparajito, R.id.eddie, R.id.wholesale, R.id.cream, R.id.intentions, R.id.kalya, R.id.inganam};
        int[] subtitles = {R.id.vinayak, R.id.presario, R.id.monster, R.id.turtles, R.id.situated, R.id.racer, R.id.brooklyn, R.id.addressed};
        String[] keys = {"chaotic", "malls", "binoculars", "homme", "willing", "michigan", "planners", "decoration"};
        // The header text comes from the string under grooming.
        assertEquals(prefs().getString("grooming", null), ((TextView) screen.findViewById(R.id.glitter)).getText().toString());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(prefs().getString(keys[i], null), ((TextView) screen.findViewById(titles[i])).getText().toString());
            // Every entry shares the subtitle stored under mass.
            assertEquals(prefs().getString("mass", null), ((TextView) screen.findViewById(subtitles[i])).getText().toString());
        }
    }

    @Test
    public void imagesOpenStoreAppWhenItResolvesElseWebLink() {
        census screen = openMoreApps();
        for (int i = 0; i < IMAGES.length; i++) {
            screen.findViewById(IMAGES[i]).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(prefs().getString("sweden", null) + prefs().getString(LINKS[i], null), web.getDataString());
            // With nothing resolving the store link, the web intent carries no explicit component.
            assertNull(web.getComponent());
        }

        // Registers a fake store package that resolves the econo link for entry 1, so that image
        // now opens the store app directly.
        String store = prefs().getString("fragment", null);
        String link = prefs().getString("econo", null) + prefs().getString(LINKS[1], null);
        ResolveInfo resolver = new ResolveInfo();
        resolver.activityInfo = new ActivityInfo();
        resolver.activityInfo.name = store + ".Details";
        resolver.activityInfo.packageName = store;
        resolver.activityInfo.applicationInfo = new ApplicationInfo();
        resolver.activityInfo.applicationInfo.packageName = store;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), resolver);
        screen.findViewById(IMAGES[1]).performClick();
        Intent inStore = shadowOf(app).getNextStartedActivity();
        assertEquals(link, inStore.getDataString());
        assertEquals(store + ".Details", inStore.getComponent().getClassName());
    }

    @Test
    public void closeButtonClosesAndTheRateScreenClosesOnReturn() {
        census screen = openMoreApps();
        screen.findViewById(R.id.stringent).performClick();
        assertTrue(screen.isFinishing());
        // Resuming the rate screen after census closes makes it finish too.
        rateScreen.pause().resume();
        assertTrue(rateScreen.get().isFinishing());
    }
}
