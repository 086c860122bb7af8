/*
 * Launches the app once per test and checks the result: the gallery is filled from
 * R.array.crochet, the first preview colour is shown, and bundled settings plus the local ad
 * config are written to preferences. The config is read back through Gson, and its fields are
 * compared with the preference strings it came from.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;

/** The launcher start reads the settings, sets up ads and the config, fills the gallery. */
public class StartTest extends AppTestBase {
    @Test
    public void startShowsGalleryAndFirstWallpaper() {
        tennessee activity = launch();

        Gallery gallery = activity.findViewById(R.id.randolph);
        // One gallery item is expected for each entry of R.array.crochet.
        assertEquals(app.getResources().getStringArray(R.array.crochet).length, gallery.getAdapter().getCount());
        assertEquals(WALLPAPER_COLOURS[0], previewColour(activity));
        assertNotNull(activity.findViewById(R.id.odessa).getBackground());
    }

    @Test
    public void startStoresBundledSettingsAndLocalConfig() {
        launch();

        SharedPreferences prefs = prefs();
        assertEquals("drawable", prefs.getString("chemicals", null));
        assertEquals("admob", prefs.getString("guardian", null));
        assertEquals(1, prefs.getLong("beard", 0));
        // The local config is stored as Gson JSON, so its fields should match the subset11 and
        // assault preferences it was built from.
        AdConfig config = new Gson().fromJson(prefs.getString("dimm", null), AdConfig.class);
        assertEquals(prefs.getString("subset11", null), config.penthouse11);
        assertEquals(Long.parseLong(prefs.getString("assault", null)), config.honourable);
        // Before any remote config is applied, quotes starts at the version held in shripal.
        assertEquals(Long.parseLong(prefs.getString("shripal", null)), prefs.getLong("quotes", 0));
        // Each placement gets its own draw in 1..shripal for this session.
        long draw = prefs.getLong("abeer" + prefs.getString("retaining", null), 0);
        assertTrue(draw >= 1 && draw <= Long.parseLong(prefs.getString("shripal", null)));
    }
}
